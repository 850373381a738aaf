/*
 * Finishes a session restore. It converts the received NetworkData into a Network and stores it as
 * the saved network. Only after that does it activate the session for the constructor's networkId,
 * passing onComplete through so the activation result reaches the original caller.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class SessionActivator(
    private val handler: SubscriptionHandler,
    private val networkId: Long,
    private val onComplete: MNConsumer<AppSessionResult>
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        val network = Network.from(t as NetworkData)
        AppConfig.injectSavedNetwork(network)
        AppSession.activateSession(handler, networkId, onComplete)
    }
}
