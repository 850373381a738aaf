/*
 * Handles a session result by storing the user token for the given session and then running the
 * supplied action. accept passes itself and the value to ConsumerBridge.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.data.json.UserTokenData
import app.dispatch4.ConsumerBridge
import java.io.Serializable
import timber.log.Timber

class SessionInjectAndActivate(
    val sessionId: Long,
    val tokenData: UserTokenData,
    val onInjectAndActivate: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(p0: Any?) {
        val result = p0 as AppSessionResult

        Timber.d("Injecting new session and activating...")
        // The token is stored before the action runs, so the action sees the new session's token.
        AppSession.putUserToken(sessionId, tokenData.tokenString)
        MNCallback.safeInvoke(onInjectAndActivate)
    }

    override fun accept(p0: Any?) {
        ConsumerBridge.accept(this, p0)
    }
}
