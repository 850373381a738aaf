/*
 * Handles a button-driven request by mode, with a nullable action. SUCCESS passes the action to
 * MNCallback.safeInvoke. IGNORE_FAILURE expects a ButtonModel. Any remaining mode expects a
 * CommandError.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class KeyboardHideActionConsumer(
    val action: MNAction?,
    val mode: Int
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(o: Any) {
        when (mode) {
            SUCCESS -> {
                MNCallback.safeInvoke(action)
            }
            IGNORE_FAILURE -> {
                val model = o as ButtonModel
                // The !! throws NullPointerException if the action is null; only the SUCCESS
                // branch accepts a null action.
                action!!.run()
            }
            else -> {
                val error = o as CommandError

                // Order here: the keyboard is hidden, then the action runs, and the error dialog
                // opens last.
                AppUtil.hideKeyboard()
                action!!.run()

                DialogUtil.showError(error)
            }
        }
    }

    companion object {
        const val SUCCESS = 0
        const val HANDLE_FAILURE = 2
        const val IGNORE_FAILURE = 1
    }
}
