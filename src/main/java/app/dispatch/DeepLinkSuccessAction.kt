/*
 * Serializable MNAction that reports success on a DeepLinkContext: run passes the action to
 * ActionDispatcher.runSafely, and runThrows calls signalSuccess. Branches 0, 1 and any other value
 * all behave the same.
 */
package app.dispatch

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import java.io.Serializable

class DeepLinkSuccessAction(
    val context: DeepLinkContext,
    val branch: Int,
) : MNAction, Serializable {
    override fun run() = when (branch) {
        0   -> ActionDispatcher.runSafely(this)
        1   -> ActionDispatcher.runSafely(this)
        else -> ActionDispatcher.runSafely(this)
    }
    override fun runThrows() {
        when (branch) {
            0   -> context.signalSuccess()
            1   -> context.signalSuccess()
            else    -> context.signalSuccess()
        }
    }
}
