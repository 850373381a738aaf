/*
 * Holds a target, an argument and a branch number, and runThrows casts the first two to the types
 * its branch expects before acting. Branch 0 removes a deleted post's card from the feed and then
 * runs the success action. Branch 1 invites one participant through the fragment's broadcast. Any
 * other value requests camera permission on behalf of a dialog. run only hands the action to
 * ActionDispatcher.
 */
package feed.handlers

import actions.CallbackConsumer
import app.dispatch4.ActionDispatcher
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable
import timber.log.Timber

class DispatchAction(
        val target: Any,
        val argument: Any,
        val branch: Int
): MNAction, Serializable {

    override fun run() {
        return ActionDispatcher.dispatchAction(this)
    }

    override fun runThrows() {
            when(branch)
            {
                0 -> {
                    // These casts throw ClassCastException if target or argument does not match
                    // the branch, so callers must pair them with the right branch number.
                    val card = target as PostCard
                    val onSuccess = argument as MNAction
                    Timber.d("Post Deleted")
                    Analytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_delete")
                    Feed.removeCardByPostId(card.postId)
                    MNCallback.safeInvoke(onSuccess)
                }
                1 -> {
                    val fragment = target as LiveSpaceParticipantsFragment
                    val participant = argument as LiveAttendeeAvatar
                    fragment.broadcast.inviteAttendees(fragment, listOf(participant))
                }
                else -> {
                    val dialog = target as SmallDialog
                    val resultHandler = argument as MNConsumer<Any?>
                    // Every branch value other than 0 and 1 lands here, including negative values.
                    DevicePermissionHandler.handlePermission(false, CallbackConsumer(dialog, resultHandler, 12), DevicePermissionHandler.Permission.CAMERA)
                }
            }
    }
}
