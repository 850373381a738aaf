package app.dialogs

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import app.dispatch4.ActionDispatcher
import java.io.Serializable

/**
 * Runs when the error dialog of a failed deep-link endpoint is dismissed: the callback then
 * receives the error wrapped as a DeepLinkResult, as it does when no dialog is shown.
 */
class ErrorRetryAction(
    val callback: MNConsumer<*>?,
    val error: CommandError,
    val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        MNCallback.safeInvoke(callback as MNConsumer<Any?>?, DeepLinkResult.endpointError(error))
    }

    override fun run() = ActionDispatcher.dispatch(this)
}
