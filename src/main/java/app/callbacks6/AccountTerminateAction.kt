/*
 * Runs one of two follow-ups after an account termination, picked by actionId. For id 0 it logs,
 * cleans up the terminated session of the current network and reports AppSessionResult.success().
 * For any other id it schedules EmailUpdatedToast through MNDelayed and reports true. Both paths
 * hand their result to the stored callback through MNCallback.safeInvoke.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDelayed
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import settings.EmailUpdatedToast
import timber.log.Timber
import java.io.Serializable

class AccountTerminateAction : MNAction, Serializable {

    // Chooses which callback body runs.
    @JvmField val actionId: Int
    @JvmField val callback: MNConsumer<Any>

    constructor (callback: MNConsumer<*>, action: Int) {
        actionId = action
        this.callback = callback as MNConsumer<Any>
    }

    override fun runThrows() {
        when(actionId) {
            0 -> {
                Timber.d("Terminated User Account Successfully!")

                // The cleanup is keyed by the current network's id, and it finishes before the
                // callback hears of success.
                AppSession.cleanUpTerminatedSession(AppSession.currentNetwork.id)

                MNCallback.safeInvoke(callback, AppSessionResult.success())
            }
            else -> {
                MNDelayed(500, EmailUpdatedToast).run()
                MNCallback.safeInvoke(callback, true)
            }
        }
    }
}
