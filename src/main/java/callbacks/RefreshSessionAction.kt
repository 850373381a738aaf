package callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable

/**
 * The last step of a session refresh: the current user is fetched again. A session the server no
 * longer accepts (HTTP 401, 403, 498) ends as an invalid session; any other failure as a general
 * one.
 */
class RefreshSessionAction(
    val handler: SubscriptionHandler,
    val onComplete: MNConsumer<AppSessionResult>,
    val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        User.current().refresh(handler, {
            MNCallback.safeInvoke(onComplete, AppSessionResult.success())
        }, { error ->
            Timber.w("Session refresh failed: ${error.message}")
            val result = if (error.status == 401 || error.status == 403 || error.status == 498) {
                AppSessionResult.invalidSession()
            } else {
                AppSessionResult.generalFailure(error)
            }
            MNCallback.safeInvoke(onComplete, result)
        })
    }
}
