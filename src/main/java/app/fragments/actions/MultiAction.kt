/*
 * Serializable action that captures two untyped values and, by caseIndex, performs one of nine UI
 * or network operations on them, such as navigating to a space, committing an edited comment,
 * submitting a poll vote, demoting a live attendee or opening the photo gallery. run hands the
 * action to ActionDispatcher.dispatch for every index, and runThrows holds the per-case work.
 * Several cases wrap the second value in another case-indexed adapter, such as
 * ErrorAwareActionConsumer or VariantAction, rather than calling it directly.
 */
package app.fragments.actions

import app.actions.VariantAction
import app.callbacks.MultiCallback
import app.dispatch4.ActionDispatcher
import app.settings.consumers.SpaceUpdatedNotifier
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.midetec.presenters.network.pusher.events.FlexSpacePusherEventListener
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Action whose behaviour is selected by [caseIndex], working on the captured [first] and [second] values.
 */
class MultiAction(
    val first: Any?,
    val second: Any?,
    val caseIndex: Int
) : MNAction, Serializable {
    /**
     * Any index other than 0–7 falls through to openPhotoGallery, so an unexpected caseIndex opens the photo
     * gallery instead of failing. Each case casts first and second to its own types, and a
     * mismatch throws ClassCastException.
     */
    override fun runThrows() {
        when (caseIndex) {
            0 -> navigateToSpace()
            1 -> finishCommentUpdate()
            2 -> removeProgressBar()
            3 -> submitPollVote()
            4 -> notifySpaceUpdated()
            5 -> demoteAttendee()
            6 -> editCourseWork()
            7 -> unblacklistMember()
            else -> openPhotoGallery()
        }
    }

    fun navigateToSpace() {
        // first is the destination and second the MNAction to run when navigation reports an
        // error, because ErrorAwareActionConsumer with case 0 casts the error and runs that
        // action.
        val (action, e) = first to second
        val destination = action as StickyNavigationDestination
        val onError = e as MNAction
        sendNavigationCommand(
            NavigateToSpace(
                destination.entityId,
                selectedFeature = destination.selectedFeature,
                onError = ErrorAwareActionConsumer(onError, 0)
            )
        )
    }

    fun finishCommentUpdate() {
        val (action, e) = first to second
        val draft = action as DraftComment
        @Suppress("UNCHECKED_CAST")
        val onSuccess = e as MNConsumer<Any?>
        Timber.d("Comment Updated!")
        // original.rebuildFromDraft(draft) produces the value that finishCommit receives along
        // with onSuccess, and the log line is written before the commit starts.
        draft.finishCommit(draft.original.rebuildFromDraft(draft), onSuccess)
    }

    fun removeProgressBar() {
        val (container, progressBar) = first to second
        (container as ContainerComponent).removeChild(progressBar as ProgressBarComponent)
    }

    fun submitPollVote() {
        val (poll, actionHolder) = first to second
        (poll as PollComposite).onVoteSubmitted(actionHolder as ChoiceBodyData)
    }

    fun notifySpaceUpdated() {
        val (listener, actionHolder) = first to second
        val eventListener = listener as FlexSpacePusherEventListener
        // SpaceUpdatedNotifier serves as the coroutine body, launched in the listener's own scope
        // and not awaited here.
        eventListener.scope.launch(block = SpaceUpdatedNotifier(eventListener, actionHolder as FlexSpace))
    }

    fun demoteAttendee() {
        val (fragment, actionHolder) = first to second
        val f = fragment as LiveSpaceParticipantsFragment
        val member = actionHolder as LiveAttendeeAvatar
        // The demotion goes through the fragment's broadcastLazy value, with the fragment itself
        // passed as the first argument.
        f.broadcastLazy.value.demoteAttendee(f, member)
    }

    fun editCourseWork() {
        // Unlike the other cases, first holds the FlexSpace and second the course card, so callers
        // must build this case with the space first.
        val (actionHolder, courseCard) = first to second
        WebUiNavigator
            .inSpace(actionHolder as FlexSpace)
            .editCourseWork(courseCard as CourseItemCard)
            .show()
    }

    fun unblacklistMember() {
        val (person, e) = first to second
        val member = person as PersonThinData
        // The error action is wrapped as VariantAction case 2 and the member as MultiCallback case
        // 18 before both go to the network call, which targets whichever fragment is current when
        // this case runs.
        val variantAction = VariantAction(e as MNAction, 2)
        NetworkPresenter.unBlacklistMember(
            FragmentNavigator.getCurrentFragment(),
            member.id,
            variantAction,
            MultiCallback(member, 18)
        )
    }

    fun openPhotoGallery() {
        // first must be a SmallDialog and second the consumer handed on to the gallery helper.
        val (dialog, e) = first to second
        @Suppress("UNCHECKED_CAST")
        ExternalServiceHelper.openPhotoGallery(dialog as SmallDialog, e as MNConsumer<Any?>)
    }

    /**
     * Every index makes the same dispatch call, passing this action itself, and the per-case work
     * lives in runThrows.
     */
    override fun run() {
        when (caseIndex) {
            0 -> ActionDispatcher.dispatch(this)
            1 -> ActionDispatcher.dispatch(this)
            2 -> ActionDispatcher.dispatch(this)
            3 -> ActionDispatcher.dispatch(this)
            4 -> ActionDispatcher.dispatch(this)
            5 -> ActionDispatcher.dispatch(this)
            6 -> ActionDispatcher.dispatch(this)
            7 -> ActionDispatcher.dispatch(this)
            else -> ActionDispatcher.dispatch(this)
        }
    }
}
