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
class ActionErrorConsumer(
    @JvmField val action: MNAction,
    @JvmField val kind: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(value: Any) {
        when (kind) {
            0 -> action.run()
            else -> {
                // Every kind except 0 takes this path. action runs before the cast, so a value
                // that is not a CommandError throws only after action has run.
                action.run()
                DialogUtil.showError(value as CommandError)
            }
        }
    }

    override fun accept(value: Any) {
        ConsumerBridge.accept(this, value)
    }
}
