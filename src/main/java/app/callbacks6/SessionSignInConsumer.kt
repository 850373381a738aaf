/*
 * Completes a sign-in or reports a collection page fetch error; each of the two constructors fixes
 * actionId. For id 0 it turns the incoming UserData into the current user, promotes the
 * intermediate network and finalizes the session with the stored token. It then refreshes the
 * current network, passing param2 on through ResultCallbackConsumer with id 1. For id 1 it hands
 * the stored callback and the error to the pager.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.models.User
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable
import app.callbacks6.ResultCallbackConsumer as NetworkRefreshCallback

class SessionSignInConsumer : MNConsumer<Any>, Serializable {

    // Chooses which callback body runs; set by the constructor used.
    @JvmField val actionId: Int
    @JvmField val param0: Any
    @JvmField val param1: Any
    /**
     * Both branches pass this callback on. Unlike param0 and param1, it is typed as a consumer.
     */
    @JvmField val param2: MNConsumer<Any>

    constructor(data: UserTokenData, handler: SubscriptionHandler, callback: MNConsumer<Any>) {
        param0 = data
        param1 = handler
        param2 = callback
        actionId = 0
    }

    constructor(
        pager: FlexSpaceCollectionFragment.CollectionSpacePager,
        callback: MNConsumer<Any>,
        fragment: FlexSpaceCollectionFragment
    ) {
        param0 = pager
        param2 = callback
        param1 = fragment
        actionId = 1
    }

    override fun acceptThrows(param: Any) {
        when (actionId) {
            0 -> {
                val data = param0 as UserTokenData
                val handler = param1 as SubscriptionHandler
                val handle = param2
                val result = param as UserData
                // Keep this order: the log line reads AppSession.currentUser, and the network refresh
                // starts only after the network is promoted and the session finalized.
                AppSession.currentUser = User.from(result)
                Timber.d("Signed In User: ${AppSession.currentUser.email} (${AppSession.currentUser.id})")
                AppSession.promoteIntermediateNetwork()
                AppSession.finalizeNewSession(data.tokenString)
                Timber.d("Refreshing Network...")
                AppSession.fetchCurrentNetworkData(handler, NetworkRefreshCallback(handle, 1))
            }
            else -> {
                val pager = param0 as FlexSpaceCollectionFragment.CollectionSpacePager
                // The pager receives the stored callback together with the error and decides how
                // to report the failure.
                pager.onFetchError(param2, param as CommandError)
            }
        }
    }
}
