/*
 * Bundles five more selector-driven actions: refreshing a discovery adapter after closing the
 * loading dialog, passing a comment's id to a consumer, fetching more suggested members for a
 * location prompt card, confirming a speaker invite, and refreshing a fragment from an intent.
 * Target and argument are stored as Any? and cast in each branch, so every selector must be paired
 * with the matching types or it throws ClassCastException at run time. run sends the instance to
 * ActionDispatcher, and runThrows holds the branch bodies.
 */
package app.callbacks3

import android.content.Intent
import app.consumers.LocationPromptConsumer
import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.mb.R
import feed.handlers.DispatchAction
import java.io.Serializable

// The selector picks which of the shared action bodies runs with the captured target and argument.
class CallbackRunner(@JvmField val target: Any?, @JvmField val argument: Any?, @JvmField val selector: Int) : MNAction, Serializable {
    @Throws(Throwable::class)
    override fun runThrows() {
        // Any selector outside 0 to 3 takes the fragment-refresh branch.
        when (selector) {
            0 -> {
                val adapter = target as DiscoveryMembersAdapter
                LoadingDialog.close()
                adapter.notifyDataSetChanged()
            }
            1 -> {
                val callback = target as MNConsumer<Any?>
                val comment = argument as Comment
                // The consumer receives only the comment's id, not the Comment object.
                MNCallback.safeInvoke(callback, comment.id)
            }
            2 -> {
                val card = target as LargeLocationPromptCard
                val onSuccessCallback = argument as MNAction
                val modelDelegate = card.completeSuggestedMembersModel
                // The current fragment is looked up when the action runs, not when the runner is
                // built.
                val fragment: MBFragment = FragmentNavigator.getCurrentFragment()
                // Success is routed through a LocationPromptConsumer with selector 1 that wraps
                // the caller's action, and the error side gets RxUtil.getEmptyConsumer().
                modelDelegate.fetchNext(fragment, LocationPromptConsumer(onSuccessCallback, 1), RxUtil.getEmptyConsumer())
            }
            3 -> {
                val fragment = target as LiveSpaceParticipantsFragment
                val targetParticipant = argument as LiveAttendeeAvatar
                val builder = SmallDialog.SmallDialogBuilder()
                // The title comes from a string template filled with the participant's first name.
                builder.withTitle(MNString.fromStringRes(R.string.invite_as_speaker_confirmation_title_template,
                        targetParticipant.person.firstName))
                builder.withSubtitle(R.string.invite_as_speaker_confirmation_message)
                builder.withGutters(ActionWithTitle(R.string.cancel),
                        ActionWithTitle(R.string.invite, DispatchAction(fragment, targetParticipant, 1)))
                builder.show()
            }
            else -> {
                val fragment = target as MBFragment
                // The cast is to a nullable Intent, so a null argument is accepted and passed
                // straight to onUpdateFragmentView.
                val intent = argument as Intent?
                fragment.onUpdateFragmentView(intent)
            }
        }
    }

    override fun run() = ActionDispatcher.dispatch(this)
}
