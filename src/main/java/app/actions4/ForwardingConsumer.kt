/*
 * Wraps one downstream consumer in a serializable MNConsumer whose caseIndex picks one of five
 * bodies. Most bodies log a CommandError and hand it on. accept passes the adapter and result to
 * ConsumerBridge.dispatch, and acceptThrows does the work, casting the result to the type its case
 * expects.
 */
package app.actions4

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.CardData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.components.LegacyButtonComponent
import timber.log.Timber
import java.io.Serializable

// caseIndex selects which of the bundled callback bodies runs
class ForwardingConsumer(
    downstream: MNConsumer<*>?,
    @JvmField val caseIndex: Int
) : MNConsumer<Any>, Serializable {
    /**
     * The constructor argument is stored through an unchecked cast to a consumer of Any?, so any
     * consumer type is accepted here. A type mismatch shows up only when a value reaches that
     * consumer.
     */
    @Suppress("UNCHECKED_CAST") @JvmField val downstream = downstream as MNConsumer<Any?>?

    @Throws(Throwable::class)
    override fun acceptThrows(result1: Any) {
        when (caseIndex) {
            0 -> {
                val self = downstream
                val commandError = result1 as CommandError
                Timber.w("Failed to update introduction post: " + commandError.message)
                MNCallback.safeInvoke(self, commandError)
            }

            1 -> {
                val onAddNewConversation = downstream
                val it = result1 as CommandError
                // Case 1 leaves both the failure handling and the use of the downstream consumer
                // to Conversations.onConversationsFetchFailed.
                Conversations.onConversationsFetchFailed(onAddNewConversation, it)
            }

            2 -> {
                val onError = downstream
                val error = result1 as CommandError
                Timber.d("Could not create stripe token for card: %s", error.message)
                MNCallback.safeInvoke(onError, error)
            }

            3 -> {
                val onLeftClick = downstream
                val component = result1 as LegacyButtonComponent
                // Case 3 forwards the clicked button component itself, not an error.
                MNCallback.safeInvoke(onLeftClick, component)
            }

            else -> {
                // The else branch requires a non-null downstream and throws NullPointerException
                // otherwise. fetchCustomerData receives only that consumer.
                val onSuccess = downstream!!
                val cardData = result1 as CardData
                PaymentController.fetchCustomerData(onSuccess)
            }
        }
    }

    override fun accept(result: Any) {
        when (caseIndex) {
            0 -> ConsumerBridge.dispatch(this, result)
            1 -> ConsumerBridge.dispatch(this, result)
            2 -> ConsumerBridge.dispatch(this, result)
            3 -> ConsumerBridge.dispatch(this, result)
            else -> ConsumerBridge.dispatch(this, result)
        }
    }
}
