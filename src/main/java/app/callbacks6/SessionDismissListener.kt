/*
 * On dismissal of the dialog, closes the main activity's drawer and terminates the session via
 * AppSession.terminateSession, passing the handler, false and an ActionConsumer2 of kind 0
 * wrapping onSuccess.
 */
package app.callbacks6

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.managers.AppSession
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class SessionDismissListener(
    val handler: SubscriptionHandler,
    val onSuccess: MNAction,
) : OnDialogDismissListener {
    override fun onDismiss(data: Intent?) {
        MBApplication.mainActivity.closeDrawer(true)
        Timber.d("Cleaning up expired session...")
        AppSession.terminateSession(handler, false, ActionConsumer2(onSuccess, 0))
    }
}
