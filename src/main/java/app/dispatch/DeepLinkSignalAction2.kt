/*
 * Signals success on its DeepLinkContext for every kind, because both when branches make the same
 * call. run routes through ActionDispatcher instead of calling runThrows itself.
 */
package app.dispatch

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import java.io.Serializable

class DeepLinkSignalAction2(val context: DeepLinkContext, val kind: Int): MNAction, Serializable {
    override fun runThrows() {
        when(kind) {
            1 -> {
                context.signalSuccess()
            }
            else -> {
                context.signalSuccess()
            }
        }
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }

}
