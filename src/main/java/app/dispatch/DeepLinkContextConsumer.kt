/*
 * Reports a CommandError passed to the consumer on a DeepLinkContext, by the kind set at
 * construction. Kind 1 logs an error and signals the error. Kind 0 logs a warning but signals
 * success. Any other kind signals the error without logging. Every branch casts the value to
 * CommandError, so any other type throws ClassCastException.
 */
package app.dispatch

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

class DeepLinkContextConsumer(val context: DeepLinkContext, val kind: Int): MNConsumer<Any?>, Serializable {
    override fun acceptThrows(p0: Any?) {
        when(kind) {
            1 -> {
                val error = p0 as CommandError
                Timber.e("Could not open post for children: %s", error.message)
                context.signalError(error)
            }
            0 -> {
                val error = p0 as CommandError
                Timber.w("Could not fetch Live Space: ${error.message}")
                // A failed fetch under kind 0 still gives the context success rather than an
                // error.
                context.signalSuccess()
            }
            else -> {
                val error = p0 as CommandError
                context.signalError(error)
            }
        }
    }

    /**
     * Goes through ConsumerBridge with this instance instead of calling acceptThrows directly.
     */
    override fun accept(p0: Any?) {
        ConsumerBridge.dispatch(this, p0)
    }

}
