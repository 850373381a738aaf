/*
 * Wraps one MNAction so that runThrows can log a fixed debug message and then pass the wrapped
 * action to MNCallback.safeInvoke, or run it directly. The integer form given at construction
 * decides which of these happens.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import timber.log.Timber
import java.io.Serializable

// Shared action wrapper; form selects which callback body runs.
class ActionAdapter(
    val handler: MNAction,
    val form: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (form) {
            0 -> {
                Timber.d("Successfully requested network list email.")
                MNCallback.safeInvoke(handler)
            }

            1 -> {
                Timber.d("Un-Cheer Success")
                MNCallback.safeInvoke(handler)
            }

            2 -> {
                // Form 2 logs nothing and calls run on the handler itself instead of going through
                // MNCallback.safeInvoke.
                handler.run()
            }

            else -> {
                Timber.d("Un-Cheer Success")
                MNCallback.safeInvoke(handler)
            }
        }
    }
}
