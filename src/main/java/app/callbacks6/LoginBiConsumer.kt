/*
 * Finishes a login from a token and user data: sets the session's current user from the data,
 * marks it new, finalizes the session with the token, then refetches the current network and hands
 * that result to the wrapped callback through a ResponseRouter.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

class LoginBiConsumer(
    @JvmField val handler: SubscriptionHandler,
    callback: MNConsumer<*>
) : MNBiConsumer<Any, Any>, Serializable {
    @Suppress("UNCHECKED_CAST") @JvmField val callback = callback as MNConsumer<Any?>
    override fun accept(t1: Any, t2: Any) {
        // A pair other than a String and a UserData throws ClassCastException before the session
        // changes.
        val token = t1 as String
        val data = t2 as UserData

        AppSession.currentUser = User.from(data)
        AppSession.currentUser.markAsNewUser()

        Timber.d("New User: ${AppSession.currentUser.email} (${AppSession.currentUser.id})")

        // The order matters: the network is promoted before this login's token is saved, and the
        // network is refreshed only after both.
        AppSession.promoteIntermediateNetwork()
        AppSession.finalizeNewSession(token)

        Timber.d("Refreshing Network...")
        AppSession.fetchCurrentNetworkData(handler, ResponseRouter(callback, 0))
    }
}
