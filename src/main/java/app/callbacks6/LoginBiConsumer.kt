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
    @JvmField val callback: MNConsumer<Any?>
) : MNBiConsumer<Any, Any>, Serializable {
    /**
     * t1 must be the token String and t2 the UserData; any other types throw ClassCastException.
     */
    override fun accept(t1: Any, t2: Any) {
        val token = t1 as String
        val data = t2 as UserData

        AppSession.currentUser = User.from(data)
        AppSession.currentUser.markAsNewUser()

        Timber.d("New User: ${AppSession.currentUser.email} (${AppSession.currentUser.id})")

        // The order matters: the session is cleared before this login's token is saved, and the
        // network is refreshed only after both.
        AppSession.clearSession()
        AppSession.saveToken(token)

        Timber.d("Refreshing Network...")
        AppSession.refreshNetwork(handler, ResponseRouter(callback, 0))
    }
}
