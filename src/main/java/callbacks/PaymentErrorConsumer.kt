package callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * The network could not be fetched again while resolving a payment error: the caller gets the
 * payment error it started from, which stays unresolved.
 */
class PaymentErrorConsumer(
    val onError: MNConsumer<CommandError>,
    val paymentError: CommandError,
    val kind: Int,
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        Timber.w("Payment resolution failed while refreshing: ${error.message}")
        MNCallback.safeInvoke(onError, paymentError)
    }
}
