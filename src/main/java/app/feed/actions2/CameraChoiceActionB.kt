/*
 * Handles one choice on a SmallDialog, with its mode fixed by whichever constructor was used. Mode
 * 0 requests the camera permission and routes the outcome to a DispatchConsumer that holds the
 * dialog and listener. Any other mode reports 2 to the listener and dismisses the dialog. In both
 * modes, run passes the action to ActionDispatcher.
 */
package app.feed.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.SmallDialog
import app.actions4.DispatchConsumer
import java.io.Serializable

class CameraChoiceActionB : MNAction, Serializable {

    val listener: MNConsumer<Any?>
    val dialog: SmallDialog
    // 0: ask for the camera permission, otherwise report the type choice
    val mode: Int

    constructor(dialog: SmallDialog, listener: MNConsumer<Any?>) {
        this.mode = 0
        this.dialog = dialog
        this.listener = listener
    }

    /**
     * Putting the listener first is what picks mode 1. Swapping the arguments quietly switches the
     * action to the permission path.
     */
    constructor(listener: MNConsumer<Any?>, dialog: SmallDialog) {
        this.mode = 1
        this.listener = listener
        this.dialog = dialog
    }

    override fun runThrows() {
        when(mode) {
            0 -> {
                DevicePermissionHandler.handlePermission(
                    false,
                    DispatchConsumer(dialog, listener, 6),
                    DevicePermissionHandler.Permission.CAMERA
                )
            }
            else -> {
                listener.accept(2)
                dialog.dismiss()
            }
        }
    }

    override fun run() {
        when(mode) {
            0 -> {
                app.dispatch4.ActionDispatcher.dispatch(this)
            }
            else -> {
                app.dispatch4.ActionDispatcher.dispatch(this)
            }
        }
    }
}
