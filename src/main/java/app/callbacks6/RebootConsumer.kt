/*
 * Continues a reboot once configuration has loaded. A failed AppConfigResult reports false to
 * onResult, optionally after an error dialog, and stops there. On success it sets app state 2,
 * re-initializes AppSession with the primary network and branches on the session state that
 * results. State 1 restores the session with a FlowActionConsumer wrapping onResult. State 2
 * reports false and begins terminal failure. Any other state reports true and finishes boot.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppConfigResult
import com.syrino.android.app.managers.AppSession
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import app.handlers3.FlowActionConsumer
import java.io.Serializable
import timber.log.Timber

class RebootConsumer(
    val handler: SubscriptionHandler,
    onResult: MNConsumer<*>,
    val showErrorDialog: Boolean
) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") val onResult = onResult as MNConsumer<Any?>

    override fun acceptThrows(result: Any?) {
        result as AppConfigResult
        if (!result.isSuccess) {
            Timber.e("Reboot Failure. Configuration Error Code: ${result.errorCode}")
            if (showErrorDialog) {
                // onResult hears false only when DialogUtil invokes this lambda, not right away.
                DialogUtil.showError(result.originalError) {
                    MNCallback.safeInvoke(onResult, false)
                }
            } else {
                MNCallback.safeInvoke(onResult, false)
            }
            return
        }

        App.setState(2)

        Timber.d("Re-Initializing App Session...")
        AppSession.initialize(AppConfig.primaryNetwork)
        // currentState is read right after initialize, so this branch reflects that call.
        when (AppSession.currentState) {
            1 -> {
                Timber.d("Restoring Session...")
                AppSession.restore(handler, FlowActionConsumer(onResult, handler, 1))
            }
            2 -> {
                Timber.e("Reboot: Application Authorization Rejected!")
                MNCallback.safeInvoke(onResult, false)
                App.beginTerminalFailure()
            }
            else -> {
                MNCallback.safeInvoke(onResult, true)
                App.finishBoot(handler, ResultHandler.IS_BOOLEAN_RESULT)
            }
        }
    }
}
