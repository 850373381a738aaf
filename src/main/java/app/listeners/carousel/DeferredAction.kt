/*
 * Packs a target, an argument and a kind into a serializable MNAction whose runThrows does the
 * work for that kind: repopulating a discovery card with a post, copying a post card's video
 * progress into a progress bar, demoting a live-space attendee, or, for any other kind, running a
 * wrapped action and dismissing a dialog. run does no work itself and hands this object to
 * ActionDispatcher.dispatch.
 */
package app.listeners.carousel

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.Post
import com.syrino.android.features.carousel.populators.DiscoveryCardEventPopulator
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable

// kind selects how target and argument are used
class DeferredAction(val target: Any, val argument: Any, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                val populator = target as DiscoveryCardEventPopulator
                val post = argument as Post
                populator.populate(post)
                // Kinds 0 to 2 return here so they never reach the fallback below.
                return
            }
            1 -> {
                val progressBar = target as ProgressBarModel
                val composite = argument as PostCardComposite<*, *, *>
                // The estimate is scaled by 100 and truncated, so 0.457 becomes 45.
                progressBar.currentProgress = (composite.postCard.getEstimatedVideoProgress() * 100).toInt()
                return
            }
            2 -> {
                val fragment = target as LiveSpaceParticipantsFragment
                val participant = argument as LiveAttendeeAvatar
                fragment.broadcastLazy.value.demoteAttendee(fragment, participant)
                return
            }
        }
        // Every kind other than 0, 1 and 2, negatives included, lands here; action.run() comes
        // first, so if it throws, the dialog is not dismissed.
        val action = target as MNAction
        val dialog = argument as SmallDialog
        action.run()
        dialog.dismiss()
    }

    override fun run() {
        when (kind) {
            0 -> return ActionDispatcher.dispatch(this);
            1 -> return ActionDispatcher.dispatch(this);
            2 -> return ActionDispatcher.dispatch(this);
        }
        return ActionDispatcher.dispatch(this);
    }
}
