package callbacks

import app.callbacks6.ConsumerDispatcher
import app.callbacks6.SessionActivator
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * Once the session that a MUAT resolved to is stored, fetches the network with it (the link may name a network that
 * this install has not saved yet), saves it and activates the session (SessionActivator).
 */
class MuatActivationAction(
    val handler: SubscriptionHandler,
    val networkId: Long,
    val onComplete: MNConsumer<AppSessionResult>,
    val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        NetworkPresenter.getNetwork(handler, networkId, AppSession.hasUserToken(networkId),
            SessionActivator(handler, networkId, onComplete), ConsumerDispatcher(onComplete, 1))
    }
}
