/*
 * Runs the action in every mode. SUCCESS and IGNORE_FAILURE do nothing else. Any other mode,
 * HANDLE_FAILURE included, casts the input to CommandError first and shows it in a dialog after
 * the action runs.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class MultiModeActionConsumer(
    val action: MNAction,
    val mode: Int
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(o: Any) {
        when (mode) {
            SUCCESS -> action.run()
            IGNORE_FAILURE -> action.run()
            else -> {
                val e = o as CommandError
                action.run()
                DialogUtil.showError(e)
            }
        }
    }

    companion object {
        const val SUCCESS = 0
        const val IGNORE_FAILURE = 1
        const val HANDLE_FAILURE = 2
    }
}
