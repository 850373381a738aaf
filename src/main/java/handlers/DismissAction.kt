package handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.MBDialog

/**
 * The end of the full-screen dialog's slide-out (FullScreenContainerDialog.dismissWithDirection):
 * the dialog is dismissed for real, forced when the dirty check was skipped ([ignoreDirty]).
 */
class DismissAction(private val dialog: MBDialog, private val ignoreDirty: Boolean) : MNAction {
    override fun runThrows() {
        dialog.dismiss(ignoreDirty)
    }
}
