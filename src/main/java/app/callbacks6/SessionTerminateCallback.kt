/*
 * Handles a failed session termination. A session that no longer exists is cleaned up locally and
 * reported as success; any other error goes to onComplete as a general failure carrying that
 * error.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import app.dispatch4.ConsumerBridge
import java.io.Serializable
import timber.log.Timber

class SessionTerminateCallback(
    val sessionId: Long,
    val onComplete: MNConsumer<AppSessionResult>
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(p0: Any?) {
        val error = p0 as CommandError

        // 498 and 404 mean the session no longer exists on the server
        if (error.isAnyOfStatus(498, 404)) {
            Timber.d("Session Already Terminated!")
            // Local cleanup happens before onComplete runs, so the caller sees success only after
            // the session has been removed.
            AppSession.cleanUpTerminatedSession(sessionId)
            MNCallback.safeInvoke(onComplete, AppSessionResult.success())
        } else {
            Timber.d("Session Termination Failure: ${error.message}")
            MNCallback.safeInvoke(onComplete, AppSessionResult.generalFailure(error))
        }
    }

    override fun accept(p0: Any?) {
        ConsumerBridge.accept(this, p0)
    }
}
