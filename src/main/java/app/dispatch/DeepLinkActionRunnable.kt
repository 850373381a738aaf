/*
 * Runs one of two actions on a deep link context. Case 0 only logs the notification id taken from
 * the context. Any other caseId logs a web UI launch failure and calls signalError with no
 * argument. run does not do this work directly; for either case it hands the runnable to
 * ActionDispatcher.dispatchAction.
 */
package app.dispatch

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import java.io.Serializable
import timber.log.Timber

/**
 * [MNAction] whose behaviour on [context] is selected by [caseId].
 */
public class DeepLinkActionRunnable(
    @JvmField val context: DeepLinkContext,
    @JvmField val caseId: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (caseId) {
            0 -> {
                Timber.d(
                    "Notification %s got marked as read",
                    context.getNotificationIdParam()
                )
            }
            else -> {
                Timber.e("Web UI Launch Failure!")
                context.signalError()
            }
        }
    }

    override fun run() {
        when (caseId) {
            0 -> ActionDispatcher.dispatchAction(this)
            else ->ActionDispatcher.dispatchAction(this)
        }
    }
}
