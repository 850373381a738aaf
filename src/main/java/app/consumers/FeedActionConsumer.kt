/*
 * Runs the stored action for a feed request whatever the outcome. Only a mode other than SUCCESS
 * casts the input to CommandError first, so a non-error input in that mode throws before the
 * action runs.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable

class FeedActionConsumer(
    val action: MNAction,
    val mode: Int
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(o: Any) {
        when (mode) {
            SUCCESS -> action.run()
            else -> {
                val error = o as CommandError
                action.run()
            }
        }
    }

    companion object {
        const val SUCCESS = 0
        const val FAILURE = 1
    }
}
