/*
 * Forwards a value to a wrapped consumer, with kind choosing how that value is read.
 */
package app.payments.lambdas

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import timber.log.Timber
import java.io.Serializable

class CallbackConsumer(callback: MNConsumer<*>, val kind: Int) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") val callback = callback as MNConsumer<Any?>
    override fun acceptThrows(it: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 expects a CommandError: it logs the message and still answers the
                // consumer with an empty list.
                Timber.w("Could not obtain bundle members list: %s", (it as CommandError).message)
                callback.accept(arrayListOf<Any>())
            }
            else -> {
                // Other kinds cast the value to TextGutterModel before passing it on.
                MNCallback.safeInvoke(callback, it as TextGutterModel)
            }
        }
    }
}
