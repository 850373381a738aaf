/*
 * Holds a target object and an integer kind, and in runThrows casts the target to the type that
 * kind expects and runs one finishing step on it, such as hiding a composer's commit section,
 * ending a refresh or closing a loading dialog. run passes the action itself to dispatch, and
 * runThrows holds the work. Target and kind must match, or the cast throws ClassCastException. Any
 * kind outside 0 to 8 falls to the recycler branch.
 */
package app.actions4

import android.hardware.camera2.CameraAccessException
import app.callbacks6.ConsumerAdapter as PermissionCallback
import app.handlers3.DefaultErrorConsumer
import app.dispatch4.dispatch
import app.fragments.actions.MultiCallback as FragmentAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.components.CourseProgressCardComponent
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/** Runs one of several component callbacks on [target], chosen by [kind]. */
class ComponentAction(
    val target: Any,
    val kind: Int,
) : MNAction, Serializable {

    override fun run() {
        dispatch(this)
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(CameraAccessException::class)
    override fun runThrows() {
        when (kind) {
            // Kind 0 reports false to a boolean consumer; this generic cast is unchecked, which is
            // why the warning is suppressed on runThrows.
            0 -> (target as MNConsumer<Boolean>).accept(false)
            1 -> {
                val composer = target as ComposerBarComponent
                composer.binding.commitContainer.visible(false)
                // Cleared before the pending check, so updateCommitState runs with the animation
                // already marked finished.
                composer.commitShowing = false
                // Apply an update that arrived while the commit section was animating
                if (composer.commitPending) {
                    composer.commitPending = false
                    composer.updateCommitState()
                }
            }
            2 -> {
                val memberList = target as MemberListComponent
                memberList.renderAndPopulate()
                // Refreshing is cleared only after renderAndPopulate returns, so the list still
                // counts as refreshing while it renders.
                memberList.isRefreshing = false
            }
            3 -> {
                val adapter = target as FaceExplorerComponent.HorizontalFaceListAdapter
                // The loading dialog closes before the adapter rebinds its rows.
                LoadingDialog.close()
                adapter.notifyDataSetChanged()
            }
            4 -> (target as CourseProgressCardComponent).setLoading(false)
            5 -> {
                val fragment = target as InviteFragment
                // Kind 5 builds the contacts-result callback from the fragment with kind 7, wraps
                // it with the default error consumer, and then requests the contacts permission.
                val onContactsResult = FragmentAction(fragment, 7)
                DevicePermissionHandler.handlePermission(
                    PermissionCallback(fragment, DefaultErrorConsumer.INSTANCE, onContactsResult, 1),
                    DevicePermissionHandler.Permission.CONTACTS,
                )
            }
            // Kind 6 turns off the torch on the live broadcast's camera source.
            6 -> (target as LiveBroadcastFragment).cameraCaptureSource.torchEnabled = false
            // The removal callback is optional, and when it is null this branch does nothing.
            7 -> (target as VideoAttachmentModel).onRemoveAttachment?.run()
            8 -> VideoDialog.closeDialog(target as VideoDialog)
            else -> (target as RecyclerComponent).toggleRecyclerRefreshing(false)
        }
    }
}
