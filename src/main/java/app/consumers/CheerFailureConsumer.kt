/*
 * Handles a cheer result. SUCCESS runs the action on its own. Every other mode treats the input as
 * a CommandError, logs its message through Timber as a warning and then hands the action to
 * MNCallback.safeInvoke.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

class CheerFailureConsumer(
    val action: MNAction,
    val mode: Int
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(o: Any) {
        when (mode) {
            SUCCESS -> {
                action.run()
            }
            else -> {
                val error: Throwable = o as CommandError
                Timber.w(String.format("Cheer Failed: %s", error.message))
                MNCallback.safeInvoke(action)
            }
        }
    }

    companion object {
        const val SUCCESS = 0
        const val FAILURE = 1
    }
}
