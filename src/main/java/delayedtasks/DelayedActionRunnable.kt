package delayedtasks

import com.syrino.android.ui.dialogs.MBDialog

/**
 * MBDialog.runWithDelay's posted step: after the delay the action runs only while the dialog is
 * still in the foreground (MBDialog.runIfForeground). Kind 1 is the only kind the dialog posts.
 */
class DelayedActionRunnable(
    private val dialog: MBDialog,
    private val action: Runnable?,
    private val kind: Int,
) : Runnable {
    override fun run() {
        MBDialog.runIfForeground(dialog, action)
    }
}
