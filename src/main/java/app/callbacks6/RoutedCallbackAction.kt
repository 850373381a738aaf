/*
 * Serializable action that reports a fixed result, picked by kind, to an optional consumer. run
 * only passes this object to ActionDispatcher.route.
 */
package app.callbacks6

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.web3.constants.WalletProvider
import timber.log.Timber
import java.io.Serializable

class RoutedCallbackAction(
    consumer: MNConsumer<*>?,
    val kind: Int
) : MNAction, Serializable {
    @Suppress("UNCHECKED_CAST") val consumer = consumer as MNConsumer<Any?>?
    override fun run() {
        ActionDispatcher.route(this)
    }

    // Each kind reports a fixed result to the wrapped consumer
    override fun runThrows() {
        // Unknown kinds fall to the last branch, which passes WalletProvider.METAMASK through !!,
        // so that branch needs a non-null consumer.
        when (kind) {
            0 -> {
                Timber.d("Initial Fetch Complete!")
                MNCallback.safeInvoke(consumer, true)
            }
            1 -> MNCallback.safeInvoke(consumer, false)
            // Kinds 0 and 2 both report true; only kind 0 logs first.
            2 -> MNCallback.safeInvoke(consumer, true)
            else -> consumer!!.accept(WalletProvider.METAMASK)
        }
    }
}
