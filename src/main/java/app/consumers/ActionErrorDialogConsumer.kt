package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch4.ConsumerBridge
import java.io.Serializable

/**
 * Consumer that invokes an [MNAction]; for the error callback it first shows
 * an error dialog for the received [CommandError]. [kind] selects the callback.
 */
class ActionErrorDialogConsumer(
    @JvmField val action: MNAction,
    @JvmField val kind: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(value: Any) {
        when (kind) {
            0 -> action.run()
            1 -> action.run()
            else -> {
                // Any kind other than 0 or 1 expects a CommandError; another type throws
                // ClassCastException before either step. The dialog is shown before action runs.
                DialogUtil.showError(value as CommandError)
                action.run()
            }
        }
    }

    override fun accept(value: Any) {
        ConsumerBridge.accept(this, value)
    }
}
