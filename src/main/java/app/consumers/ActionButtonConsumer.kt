/*
 * Runs a stored action when a result arrives, choosing how to treat the input by the mode fixed at
 * construction; only the constants in this class's companion object apply here.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class ActionButtonConsumer(
    val action: MNAction,
    val mode: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        when (mode) {
            SUCCESS -> {
                action.run()
            }
            HANDLE_FAILURE -> {
                // The cast happens before the action runs, so a non-CommandError input throws
                // ClassCastException and the action never runs. In this branch the dialog is shown
                // after the action.
                val error = o as CommandError

                action.run()

                DialogUtil.showError(error)
            }
            else -> {
                val model = o as ButtonModel
                action.run()
            }
        }
    }

    companion object {
        const val SUCCESS = 0
        const val HANDLE_FAILURE = 1
        const val IGNORE_FAILURE = 2
    }
}
