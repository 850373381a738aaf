package checklist

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable
import timber.log.Timber

/**
 * The dismiss callback of the welcome checklist's completion dialog (app.callbacks6.UiActionRunnable
 * case 1): the checklist card is already hidden, so closing the dialog only leaves a trace.
 */
class ChecklistDialogCallback : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Welcome checklist completion dialog closed")
    }

    companion object {
        @JvmField
        val INSTANCE = ChecklistDialogCallback()
    }
}
