/*
 * After a user token has been obtained, requests the matching user on the session's current
 * network using that token. Success goes to a callback holding the caller's onUserCreated and the
 * token data, and failure goes to a callback holding onComplete.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import app.callbacks6.RoutedErrorConsumer as UserTokenFailureCallback
import app.callbacks6.MultiConsumer as UserCreatedCallback

class UserTokenCallback(
    private val handler: SubscriptionHandler,
    private val onUserCreated: MNBiConsumer<*, *>,
    private val onComplete: MNConsumer<AppSessionResult>
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        val tokenData = t as UserTokenData
        // The network id is read from AppSession when the token arrives rather than captured at
        // construction, so it reflects whichever network is current at that moment.
        val id = AppSession.currentNetwork.id
        val tokenString = tokenData.tokenString
        NetworkPresenter.getUserBubbleErrors(handler, id, tokenString,
            UserCreatedCallback(onUserCreated, tokenData, 0),
            UserTokenFailureCallback(onComplete, 1))
    }
}
