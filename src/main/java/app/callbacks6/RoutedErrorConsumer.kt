/*
 * Serializable consumer that turns an incoming failure or result, selected by kind, into the value
 * a wrapped optional consumer expects. accept only passes this object and the value to
 * ConsumerBridge.route, and acceptThrows does the work.
 */
package app.callbacks6

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.TaxData
import timber.log.Timber
import java.io.Serializable

class RoutedErrorConsumer(
    consumer: MNConsumer<*>?,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") val consumer = consumer as MNConsumer<Any?>?
    override fun accept(value: Any?) {
        ConsumerBridge.route(this, value)
    }

    // Each kind logs or converts the incoming value before passing it on
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val error = value as CommandError
                Timber.d("Initial Fetch Failed: ${error.message}")
                // The error is reduced to false, so the consumer cannot tell which failure
                // occurred.
                MNCallback.safeInvoke(consumer, false)
            }
            1 -> {
                val error = value as CommandError
                Timber.e("Failed to create user from token credentials: ${error.message}")
                // The error is wrapped as a sign-up failure result, with the flag fixed at true.
                MNCallback.safeInvoke(consumer, AppSessionResult.signUpFailure(error, true))
            }
            2 -> {
                val error = value as CommandError
                Timber.w("Failed to refresh the network data: %s", error.message)
                MNCallback.safeInvoke(consumer, error)
            }
            3 -> {
                // Unlike the other kinds, the value here is a TaxData result, not an error. Only
                // its isTaxIdValid flag is passed on, through !!.
                val result = value as TaxData
                consumer!!.accept(result.isTaxIdValid)
            }
            4 -> {
                val error = value as CommandError
                Timber.w("Failed to refresh the user data: ${error.message}")
                MNCallback.safeInvoke(consumer, error)
            }
            else -> {
                // Unknown kinds expect a CommandError, so a value of any other type throws
                // ClassCastException.
                val error = value as CommandError
                Timber.e("Could not fetch existing member conversation: ${error.message}")
                MNCallback.safeInvoke(consumer, false)
            }
        }
    }
}
