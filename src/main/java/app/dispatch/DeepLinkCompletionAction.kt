/*
 * Wraps a DeepLinkContext as a serializable MNAction that reports success: run hands the action to
 * ActionDispatcher.runSafely, and runThrows calls signalSuccess on the context whatever the branch
 * value.
 */
package app.dispatch

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import java.io.Serializable

class DeepLinkCompletionAction(
    val context: DeepLinkContext,
    val branch: Int,
) : MNAction, Serializable {
    override fun run() = when (branch) {
        0    -> ActionDispatcher.runSafely(this)
        else -> ActionDispatcher.runSafely(this)
    }
    override fun runThrows() {
        when (branch) {
            0   -> context.signalSuccess()
            else     -> context.signalSuccess()
        }
    }
}
