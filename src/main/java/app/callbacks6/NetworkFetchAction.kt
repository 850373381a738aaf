package app.callbacks6

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable

class NetworkFetchAction(
    val networkId: Long,
    val handler: SubscriptionHandler,
    onComplete: MNConsumer<*>
) : MNAction, Serializable {
    @Suppress("UNCHECKED_CAST") val onComplete = onComplete as MNConsumer<Any?>
    override fun run() {
        ActionDispatcher.route(this)
    }

    /**
     * onComplete is not invoked here; it is passed on wrapped with networkId in a
     * NetworkSignInConsumer, which starts the network's sign-in once the network is fetched.
     */
    override fun runThrows() {
        Timber.d("Fetching Network $networkId for Onboarding...")
        AppSession.setIntermediateNetwork(handler, networkId, NetworkSignInConsumer(onComplete, networkId))
    }
}
