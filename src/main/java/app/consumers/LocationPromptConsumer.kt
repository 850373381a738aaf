/*
 * Runs the stored action for three outcomes, each expecting its own input type: SUCCESS a
 * PostData, SAVED an Int position, and any other mode a CommandError. A mismatched input throws
 * ClassCastException before the action runs.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import java.io.Serializable

class LocationPromptConsumer(
    val action: MNAction,
    val mode: Int
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(o: Any) {
        when (mode) {
            SUCCESS -> {
                val data = o as PostData
                action.run()
            }
            SAVED -> {
                val position = o as Int
                action.run()
            }
            else -> {
                val error = o as CommandError
                action.run()
            }
        }
    }

    companion object {
        const val SUCCESS = 0
        const val SAVED = 1
        const val FAILURE = 2
    }
}
