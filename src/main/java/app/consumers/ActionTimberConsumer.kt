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
 * Consumer that invokes an [MNAction]; for the bundle fetch error it also logs
 * the [CommandError] via [Timber] and shows an error dialog. [kind] selects
 * the callback.
 */
class ActionTimberConsumer(
    @JvmField val action: MNAction,
    @JvmField val kind: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(value: Any) {
        when (kind) {
            0 -> action.run()
            1 -> action.run()
            2 -> action.run()
            3 -> action.run()
            else -> {
                // Kinds 0 to 3 only run action. Any other kind needs a CommandError, and this cast
                // comes first, so a wrong type throws before action, log or dialog.
                val error = value as CommandError
                MNCallback.safeInvoke(action)
                Timber.d("Could not fetch bundle: %s", error.message)
                DialogUtil.showError(error)
            }
        }
    }

    override fun accept(value: Any) {
        ConsumerBridge.accept(this, value)
    }
}
