/*
 * Runs once a session is terminated: it logs, asks AppSession to clean up the session by
 * sessionId, then passes AppSessionResult.success() to the callback.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import java.io.Serializable
import timber.log.Timber

class SessionTerminateAction(
    val sessionId: Long,
    callback: MNConsumer<*>
) : Serializable, MNAction {
    @Suppress("UNCHECKED_CAST") val callback = callback as MNConsumer<Any>
    @Throws(Throwable::class)
    override fun runThrows() {
        val sessionId = sessionId
        val onComplete = callback
        Timber.d("Session Successfully Terminated!")
        // Cleanup is requested before the success result is handed on.
        AppSession.cleanUpTerminatedSession(sessionId)
        MNCallback.safeInvoke(onComplete, AppSessionResult.success())
    }
}
