/*
 * Adapts an MNAction to a dialog-dismiss listener, running it on each dismiss and ignoring the
 * Intent.
 */
package app.feed.actions2

import android.content.Intent

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener

class CancelDismissListener(
    val onCancel: MNAction
) : OnDialogDismissListener {
    override fun onDismiss(intent: Intent?) {
        onCancel.run()
    }
}
