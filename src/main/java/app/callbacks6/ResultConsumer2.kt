/*
 * Relays a result to a wrapped MNConsumer by kind. Kind 0 launches the app core when asked and
 * then reports true, kind 1 passes an MNOptional through, and other kinds log a CommandError and
 * pass it on.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.App
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

class ResultConsumer2(callback: MNConsumer<*>, val kind: Int) : MNConsumer<Any>, Serializable {
    @Suppress("UNCHECKED_CAST") val callback = callback as MNConsumer<Any>

    override fun acceptThrows(o: Any) {
        when (kind) {
            0 -> {
                val launch = o as Boolean
                // true is reported whether or not launchAppCore ran, so the callback cannot tell
                // the two cases apart.
                if (launch) App.launchAppCore(false)
                MNCallback.safeInvoke(callback, true)
            }

            1 -> {
                val optional = o as MNOptional<*>
                // The optional is passed with accept directly, not through safeInvoke.
                callback.accept(optional)
            }

            2 -> {
                val error = o as CommandError
                Timber.e("Could not perform Live Space presence fetch: ${error.message}")
                MNCallback.safeInvoke(callback, error)
            }

            else -> {
                val error = o as CommandError
                Timber.e("Root comments fetch failure: ${error.message}")
                MNCallback.safeInvoke(callback, error)
            }
        }
    }
}
