/*
 * Consumer that routes a result to the stored callback according to actionId. Id 0 passes a
 * CommandError to AppConfig.handleLoadError. Id 2 forwards an OwnableSpace unchanged. Id 1 logs a
 * failed user refresh after a membership restore, any other id logs a failed post deletion, and
 * both then forward the error through MNCallback.safeInvoke.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

class RefreshErrorConsumer : MNConsumer<Any>, Serializable {

    // Chooses which callback body runs.
    @JvmField val actionId: Int
    @JvmField val callback: MNConsumer<Any>

    constructor(callback: MNConsumer<Any>, action: Int) {
        actionId = action
        this.callback = callback
    }

    override fun acceptThrows(param: Any) {
        when(actionId) {
            0 -> AppConfig.handleLoadError(callback, param as CommandError)
            1 -> {
                val error = param as CommandError
                Timber.e("Failed to refresh user after membership restore: ${error.message}")
                MNCallback.safeInvoke(callback, error)
            }
            2 -> callback.accept(param as OwnableSpace)
            else -> {
                val error = param as CommandError
                Timber.e("Failed to delete post: ${error.message}")
                MNCallback.safeInvoke(callback, error)
            }
        }
    }
}
