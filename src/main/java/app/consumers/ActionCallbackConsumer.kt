package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch4.ConsumerBridge
import java.io.Serializable

/**
 * Consumer that runs an [MNAction]; for the error callback it then shows an
 * error dialog for the received [CommandError]. [kind] selects the callback.
 */
class ActionCallbackConsumer(
    @JvmField val action: MNAction,
    @JvmField val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        // Kinds other than 2 only run action.
        when (kind) {
            0 -> action.run()
            1 -> action.run()
            2 -> {
                // Here action runs before the dialog. The cast comes after it, so a value that is
                // not a CommandError throws only once action has run.
                action.run()
                DialogUtil.showError(value as CommandError)
            }
            else -> action.run()
        }
    }

    override fun accept(value: Any?) {
        ConsumerBridge.accept(this, value)
    }
}
