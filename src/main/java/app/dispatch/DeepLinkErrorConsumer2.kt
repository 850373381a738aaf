/*
 * Reports a deep-link step's outcome to a DeepLinkContext, by kind. Kinds 1 and 0 expect a
 * CommandError, log it, and pass it to signalError. Any other kind expects a Boolean and signals
 * success for true, or an error with no argument for false.
 */
package app.dispatch

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

class DeepLinkErrorConsumer2(val context: DeepLinkContext, val kind: Int): MNConsumer<Any?>, Serializable {
    override fun acceptThrows(p0: Any?) {
        when(kind) {
            1 -> {
                val error = p0 as CommandError
                Timber.e("Failed to fetch the space: %s", error.message)
                context.signalError(error)
            }
            0 -> {
                val error = p0 as CommandError
                Timber.e("Failed to fetch member: %s", error.message)
                context.signalError(error)
            }
            else -> {
                // Only the fallback branch reads the value as a Boolean, so the same instance type
                // carries both error and yes/no results.
                val result = p0 as Boolean
                if (result) {
                    context.signalSuccess()
                }
                else {
                    context.signalError()
                }
            }
        }
    }

    /**
     * Entry goes through ConsumerBridge rather than straight to acceptThrows.
     */
    override fun accept(p0: Any?) {
        ConsumerBridge.dispatch(this, p0)
    }

}
