/*
 * Two-argument consumer that starts a network fetch. The success action and error consumer arrive
 * at call time, while actionId and param0 decide which fetch runs. For id 0, param0 is a
 * SubscriptionHandler and the current network fetches its flex space collections. For any other
 * id, param0 is a PaymentConfirmFragment and billing countries are requested.
 */
package app.callbacks6

import app.handlers.ConsumerDispatcher as FragmentActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class NetworkFetchBiConsumer : MNBiConsumer<Any, Any>, Serializable {

    // Chooses which callback body runs.
    @JvmField val actionId: Int
    @JvmField val param0: Any

    constructor(param0: Any, action: Int) {
        actionId = action
        this.param0 = param0
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(action: Any, consumer: Any) {
        when (actionId) {
            0 -> {
                val subscriptions = param0 as SubscriptionHandler
                val action = action as MNAction
                val consumer = consumer as MNConsumer<CommandError>
                Network.current().fetchFlexSpaceCollections(subscriptions, action, consumer)
            }
            else -> {
                val fragment = param0 as PaymentConfirmFragment
                val action = action as MNAction
                val consumer = consumer as MNConsumer<CommandError>
                // The countries result goes to a ConsumerDispatcher built with id 5, which holds
                // the fragment and the action. Errors go straight to the supplied consumer.
                val onCountries = FragmentActionConsumer(fragment, action, 5)
                NetworkPresenter.getBillingCountries(fragment, onCountries, consumer)
            }
        }
    }
}
