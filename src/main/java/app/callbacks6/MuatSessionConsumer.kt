/*
 * Takes a resolved UserTokenData and picks one of three session paths for userId. If the stored
 * token matches, the existing session is activated. If the stored token differs, that session is
 * terminated and work passes to SessionInjectAndActivate. If no token is stored, the new token is
 * stored and onInjectAndActivate runs. Each path logs through Timber first.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

class MuatSessionConsumer(
    val muat: String,
    val userId: Long,
    val handler: SubscriptionHandler,
    onComplete: MNConsumer<*>,
    val onInjectAndActivate: MNAction
) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") val onComplete = onComplete as MNConsumer<Any?>

    override fun acceptThrows(data: Any?) {
        // Any other type throws ClassCastException before anything is logged.
        data as UserTokenData
        AppSession.run {
            Timber.d("Resolved User Token [${data.tokenString}] from MUAT [${muat}]")
            if (hasUserToken(userId) && getUserToken(userId) == data.tokenString) {
                Timber.d("User session identical to MUAT-resolved session. Switching to Session...")
                activateSession(handler, userId, onComplete)
            } else if (hasUserToken(userId)) {
                Timber.d("Terminating existing session ${getUserToken(userId)}...")
                // userId, data and onInjectAndActivate are only passed on here, so putUserToken is
                // not called on this path.
                terminateSession(handler, userId, true, SessionInjectAndActivate(userId, data, onInjectAndActivate))
            } else {
                Timber.d("Injecting new session and activating...")
                putUserToken(userId, data.tokenString)
                MNCallback.safeInvoke(onInjectAndActivate)
            }
        }
    }
}
