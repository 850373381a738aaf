/*
 * Continues a session restore once network data has arrived. It looks up the stored user token for
 * the constructor's networkId and requests that user. The fetched network data and onComplete go
 * into the success callback, and onComplete alone goes into the failure callback.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber
import app.callbacks6.CallbackConsumer3 as UserFetchFailureCallback
import app.callbacks6.SessionActivationConsumer as UserFetchedCallback

class NetworkFetchCallback(
    private val handler: SubscriptionHandler,
    private val networkId: Long,
    private val onComplete: MNConsumer<AppSessionResult>
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        val networkData = t as NetworkData
        Timber.d("Network Fetch Successful. Re-fetching User...")
        // The token is read from the saved session for networkId, not from the fetched data, so
        // the user request uses the same id as the network fetch.
        val userToken = AppSession.getUserToken(networkId)
        NetworkPresenter.getUserBubbleErrors(handler, networkId, userToken,
            UserFetchedCallback(networkData, networkId, onComplete),
            UserFetchFailureCallback(onComplete, 1))
    }
}
