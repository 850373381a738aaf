/*
 * Consumer whose actionId picks one of four ways to pass a result on to the stored callback. Id 0
 * hands a CommandError to AppConfig.handleLoadError. Id 1 reports an empty string in place of the
 * error. Id 2 forwards a LegacyButtonComponent unchanged. Any other id shows the error in a dialog
 * and then forwards it.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.empty
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class ErrorForwardConsumer : MNConsumer<Any>, Serializable {

    // Chooses which callback body runs.
    @JvmField val actionId: Int
    @JvmField val callback: MNConsumer<Any>

    constructor(callback: MNConsumer<*>, action: Int) {
        actionId = action
        this.callback = callback as MNConsumer<Any>
    }

    override fun acceptThrows(param: Any) {
        when(actionId) {
            0 -> AppConfig.handleLoadError(callback, param as CommandError)
            1 -> {
                val error = param as CommandError
                callback.accept(String.empty())
            }
            2 -> callback.accept(param as LegacyButtonComponent)
            else -> {
                val e = param as CommandError
                DialogUtil.showError(e)
                callback.accept(e)
            }
        }
    }
}
