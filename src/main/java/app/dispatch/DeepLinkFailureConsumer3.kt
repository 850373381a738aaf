/*
 * Serializable MNConsumer that reports a failure on a DeepLinkContext: accept passes itself and
 * the value to ConsumerBridge.acceptSafely, and acceptThrows sends the value to signalError.
 */
package app.dispatch

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import java.io.Serializable

class DeepLinkFailureConsumer3(
    val context: DeepLinkContext,
    val branch: Int,
) : MNConsumer<Any?>, Serializable {
    override fun accept(t: Any?) = when (branch) {
        0   -> ConsumerBridge.acceptSafely(this, t)
        else    -> ConsumerBridge.acceptSafely(this, t)
    }
    override fun acceptThrows(t: Any?) {
        when (branch) {
            // The cast throws for a null t or any value that is not a CommandError, before
            // signalError is reached.
            0   -> context.signalError(t as CommandError)
            else -> context.signalError(t as CommandError)
        }
    }
}
