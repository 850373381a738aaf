package dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.builders.NavigationBuilder
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog

/**
 * A NavigationBuilder's error callback (kind 0, the counterpart of app.billing.ActionDispatch kind
 * 0): the spinner the builder showed closes, then the builder's error handler, if any, gets the
 * error.
 */
class DispatchConsumer(private val target: Any, private val kind: Int) : MNConsumer<CommandError> {
    override fun acceptThrows(error: CommandError) {
        val builder = target as NavigationBuilder<*>
        if (builder.showSpinner) {
            LoadingDialog.close()
        }
        builder.errorHandler?.accept(error)
    }
}
