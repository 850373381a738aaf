package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch4.ConsumerBridge
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer that invokes an [MNAction]. Two error callbacks also log the
 * received [CommandError] via [Timber]; the user refresh one shows an error
 * dialog as well. [kind] selects the callback.
 */
class ActionLogConsumer(
    @JvmField val action: MNAction,
    @JvmField val kind: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(value: Any) {
        when (kind) {
            0 -> action.run()
            1 -> {
                // Kind 1 needs a CommandError. The cast sits inside the message, so a wrong type
                // throws before action is invoked.
                Timber.w("Failed to mute conversation: " + (value as CommandError).message)
                MNCallback.safeInvoke(action)
            }
            2 -> action.run()
            3 -> {
                // Kind 3 logs, shows the dialog, then invokes action. Kinds 0, 2 and any other
                // value only run action.
                val error = value as CommandError
                Timber.d("Unable to refresh user: %s", error.message)
                DialogUtil.showError(error)
                MNCallback.safeInvoke(action)
            }
            else -> action.run()
        }
    }

    override fun accept(value: Any) {
        ConsumerBridge.accept(this, value)
    }
}
