package callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * Once the session that a MUAT resolved to is stored, activates it for the network.
 */
class MuatActivationAction(
    val handler: SubscriptionHandler,
    val networkId: Long,
    val onComplete: MNConsumer<AppSessionResult>,
    val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        AppSession.activateSession(handler, networkId, onComplete)
    }
}
