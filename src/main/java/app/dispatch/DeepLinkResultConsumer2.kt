/*
 * Finishes a deferred deep-link request. It closes the loading dialog, then passes the outcome to
 * a wrapped callback, or shows an error dialog that holds that callback. The two public
 * constructors differ only in argument order, which fixes the kind. Callback first gives kind 1,
 * which handles a DeepLinkResult. showError first gives kind 0, which handles an endpoint
 * CommandError.
 */
package app.dispatch

import app.dialogs.ErrorRetryAction
import app.dispatch4.ConsumerBridge
import app.callbacks6.DismissAction as ErrorDialogCallback
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import java.io.Serializable
import timber.log.Timber

class DeepLinkResultConsumer2 private constructor(val kind: Int, callback: MNConsumer<*>, val showError: Boolean): MNConsumer<Any?>, Serializable {
    /**
     * Cast unchecked once so that later calls can hand the callback true, an error result, or a
     * dialog action.
     */
    @Suppress("UNCHECKED_CAST") val callback = callback as MNConsumer<Any?>

    // Consumes the deep link result
    constructor(callback: MNConsumer<Any?>, showError: Boolean) : this(1, callback, showError)

    // Consumes the endpoint error
    constructor(showError: Boolean, callback: MNConsumer<Any?>) : this(0, callback, showError)

    override fun acceptThrows(p0: Any?) {
        when(kind) {
            1 -> {
                    val result = p0 as DeepLinkResult
                LoadingDialog.close()
                // A successful result gives the callback true. A failed result with showError
                // false invokes nothing here. With showError true, the callback is reached only
                // through the ErrorDialogCallback action given to the dialog.
                if (result.isSuccess) {
                    MNCallback.safeInvoke(callback, true)
                } else if (showError) {
                    DialogHelper.showErrorDialog(result.originalError.message, ErrorDialogCallback(callback, 0))
                }
            }
            0 -> {
                    val error = p0 as CommandError
                Timber.e("Deep Link (Deferred) Endpoint Failed: ${error.message}")
                // The manager state is set to 1 before the dialog closes, on both paths below.
                DeepLinkManager.setCurrentState(1)
                LoadingDialog.close()

                // With an error dialog, ErrorRetryAction keeps the callback and the error. Without
                // one, the callback receives DeepLinkResult.endpointError wrapping the failure.
                if (showError) {
                    DialogHelper.showErrorDialog(error.message,
                        ErrorRetryAction(callback, error, 1))
                } else {
                    MNCallback.safeInvoke(callback, DeepLinkResult.endpointError(error))
                }
            }
        }
    }

    override fun accept(p0: Any?) {
        ConsumerBridge.dispatch(this, p0)
    }

}
