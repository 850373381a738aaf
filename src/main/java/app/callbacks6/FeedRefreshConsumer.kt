/*
 * Forwards a two-argument callback to a refresh of the current network. It uses the handler
 * captured at construction, casting the first argument to the completion action and the second to
 * the CommandError consumer.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class FeedRefreshConsumer(private val handler: SubscriptionHandler) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(t: Any?, u: Any?) {
        Network.current().refresh(handler, t as MNAction, u as MNConsumer<CommandError>)
    }
}
