/*
 * Packs one of five UI follow-up steps into a serializable MNAction: running a space consumer,
 * filtering conversation members, removing a saved post, restoring a membership, or reporting a
 * follow. runThrows uses the case number to cast the two untyped arguments back, while run hands
 * the action to ActionDispatcher instead of executing it directly.
 */
package app.dialogs

import app.actions.CallbackAction
import app.consumers5.SwitchingConsumer
import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.query.SavedPostQuery
import com.syrino.android.features.onboarding.screens.user.membershipstatus.MembershipStatusFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.AvatarBarModel
import java.io.Serializable
import timber.log.Timber

class MultiAction : MNAction, Serializable {
    val argR: Any?
    val argS: Any?
    val caseId: kotlin.Int // selects which body runThrows executes


    constructor(rawBox: Any?, box: Any?, caseId: kotlin.Int) {
        this.argR = rawBox
        this.argS = box
        this.caseId = caseId
    }

    /**
     * Fixes caseId to 4 and stores the first argument in argS and the second in argR, the reverse
     * of the primary constructor's order.
     */
    constructor(person: Person?, onSelectionTapped: MNConsumer<*>?) {
        this.caseId = 4
        this.argS = person
        this.argR = onSelectionTapped
    }

    @Throws(java.lang.Exception::class)
    override fun runThrows() {
        when (this.caseId) {
            0 -> (this.argR as MNConsumer<FlexSpace?>?)!!.accept(this.argS as FlexSpace?)
            1 -> {
                val fragment = this.argR as ConversationMemberFragment?
                val searchBarModel = this.argS as SearchBarModel?
                fragment!!.chatStartMembers.filterByTerm(searchBarModel!!.searchTerm)
                (fragment.presenceBar!!.model as AvatarBarModel?)!!.toggleGone(true)
            }

            2 -> {
                val card = this.argR as PostCard?
                val actionOnSuccess = this.argS as MNAction?

                Timber.d("Removed Saved Post")
                // The post is removed from the feed keyed by the saved-post query, and
                // actionOnSuccess runs only after that removal call returns.
                Feed.signalRemovePostFromInstance(
                    SavedPostQuery.generateFeedKey(),
                    card!!.postId
                )
                MNCallback.safeInvoke(actionOnSuccess)
            }

            // argS is cast to a non-null SubscriptionHandler, so a null there fails. The
            // call-to-action is marked busy before the restore request starts, and the success and
            // error callbacks both wrap the same model.
            3 -> {
                val model = this.argR as MembershipStatusFragmentModel?
                val subscriptionHandler = this.argS as SubscriptionHandler

                model!!.primaryCallToActionModel!!.markBusy()
                AppSession.restoreUserMembership(
                    subscriptionHandler,
                    CallbackAction(model, 6),
                    SwitchingConsumer(model, 9)
                )
            }

            else -> {
                // Any caseId outside 0 to 3 reaches this branch, not only the 4 set by the
                // secondary constructor. A null person throws at the log call before the callback
                // runs.
                val person = this.argS as Person?

                Timber.d("Successfully followed user " + person!!.id)

                val onSelectionTapped = this.argR as MNConsumer<String?>?
                MNCallback.safeInvoke<String?>(onSelectionTapped, "FOLLOW")
            }
        }
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }
}
