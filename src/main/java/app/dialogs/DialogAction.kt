package app.dialogs

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.SmallDialog
import app.dispatch4.ActionDispatcher
import java.io.Serializable

/**
 * An action handed out with a shown dialog: running it dismisses that dialog.
 */
class DialogAction(val dialog: SmallDialog, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        dialog.dismiss()
    }

    override fun run() = ActionDispatcher.dispatch(this)
}
