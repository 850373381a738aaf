/*
 * Wraps one of two deferred actions in a single serializable action. The constructor used sets a
 * type code, and runThrows casts the stored fields back according to it. One action hands a bug
 * report to its callback once no pending operations remain. The other opens a file chooser limited
 * to the given MIME types.
 */
package app.ui.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlin.jvm.internal.Ref

class DeferredAction : MNAction, Serializable {
    private val type: Int
    private val arg1: Any
    private val arg2: Any
    /**
     * Depending on the constructor, this receives the file chooser's result or the finished bug
     * report.
     */
    private val callback: MNConsumer<Any?>

    constructor(dialog: SmallDialog, mimeTypes: Array<String>, resultHandler: MNConsumer<Any?>) {
        this.type = 1
        this.arg1 = dialog
        this.arg2 = mimeTypes
        this.callback = resultHandler
    }

    /**
     * The counter is held by reference, so changes made by other callbacks are visible each time
     * this action runs.
     */
    constructor(pendingOperations: Ref.IntRef, onSuccess: MNConsumer<Any?>, report: BugReport) {
        this.type = 0
        this.arg1 = pendingOperations
        this.arg2 = report
        this.callback = onSuccess
    }

    override fun runThrows() {
        when (type) {
            0 -> {
                val pendingOperations = arg1 as Ref.IntRef
                val onSuccess = callback
                val report = arg2 as BugReport
                // The report is delivered only when the count is zero or below. With 2 still
                // pending, a run does nothing, so the action must run again once the count reaches
                // 0.
                if (pendingOperations.element <= 0) {
                    onSuccess.accept(report)
                }
            }
            else -> {
                // Any type other than 0 opens the chooser.
                DialogUtil.showFileChooser(arg1 as SmallDialog, arg2 as Array<String>, callback)
            }
        }
    }
}
