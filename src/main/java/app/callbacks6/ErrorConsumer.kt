/*
 * Serializable MNConsumer that handles a value by mode, with the companion holding one shared
 * instance for each mode from 0 to 9. Modes 1, 2, 5, 8 and the default treat the value as a
 * CommandError and report it through dialogs, toasts or logs. Modes 0, 3, 4, 6 and 7 only cast the
 * value and do nothing else with it.
 */
package app.callbacks6

import android.content.Intent
import app.callbacks.NavigationAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class ErrorConsumer(val mode: Int) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(value: Any) {
        when (mode) {
            0 -> {
                // Only the cast has an effect here: a value that is not a Boolean throws
                // ClassCastException.
                val throwawayBoolean = value as Boolean
            }

            1 -> {
                val error = value as CommandError
                DialogUtil.showError(error, NavigationAction.conversationBack)
            }

            2 -> {
                val error = value as CommandError
                LoadingDialog.close()
                ToastUtil.showError(error)
            }

            3 -> {
                val throwawayBoolean = value as Boolean
            }

            4 -> {
                val model = value as NavigationButtonModel
            }

            5 -> {
                val error = value as CommandError
                Timber.e("Failed to save user Private Chat changes: ${error.message}")
                // The toast appears only when the message is non-null, but the pending user
                // changes are cleared in either case.
                error.message?.let { ToastUtil.showError(it) }
                User.current().clearChanges()
            }

            6 -> {
                val result = value as Intent
            }

            7 -> {
                val throwawayCommandError = value as CommandError
            }

            8 -> {
                val error = value as CommandError
                LoadingDialog.close()
                DialogHelper.showErrorDialog(error.message)
            }

            else -> {
                // Mode 9 and any mode outside 0 to 8 land here.
                val error = value as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
                return
            }
        }
    }

    /**
     * Behavior follows the mode, not the name: ignoreChecklist (mode 2) and ignorePrivateChat
     * (mode 5) both show errors to the user.
     */
    companion object {
        @JvmField val ignoreBoolean = ErrorConsumer(0)
        @JvmField val showCommandError = ErrorConsumer(1)
        @JvmField val ignoreChecklist = ErrorConsumer(2)
        @JvmField val ignoreSettings = ErrorConsumer(3)
        @JvmField val ignoreNavigation = ErrorConsumer(4)
        @JvmField val ignorePrivateChat = ErrorConsumer(5)
        @JvmField val ignorePlan = ErrorConsumer(6)
        @JvmField val ignoreCommandError = ErrorConsumer(7)
        @JvmField val showErrorDialog = ErrorConsumer(8)
        @JvmField val showGenericError = ErrorConsumer(9)
    }
}
