/*
 * Wraps one MNAction as a serializable consumer whose caseIndex fixes, at construction, how
 * acceptThrows reads the incoming value. Cases 0 and 1 only run the action, case 2 also shows the
 * error, and any other index treats the value as a consumer and refreshes the current user for it.
 * accept hands each value to ConsumerBridge.dispatch.
 */
package app.fragments.actions

import app.callbacks6.NetworkFetchConsumer
import app.dispatch4.ConsumerBridge
import payments.LoadingCloseAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Consumer built around [action]; [caseIndex] selects what happens with the received value.
 */
class ActionResultConsumer(val action: MNAction, val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(t: Any?) {
        // The value is cast per case, so a value whose type does not match the index throws
        // ClassCastException, and every index above 2 ends in refreshUser.
        when (caseIndex) {
            0 -> acceptError(t as CommandError)
            1 -> acceptResult(t)
            2 -> acceptErrorAndShow(t as CommandError)
            else -> refreshUser(t as MNConsumer<Any?>)
        }
    }

    fun acceptError(e: CommandError) {
        action.run()
    }

    fun acceptResult(obj: Any?) {
        action.run()
    }

    fun acceptErrorAndShow(e: CommandError) {
        // The action runs before the error dialog is shown.
        action.run()
        DialogUtil.showError(e)
    }

    // Refreshes the current user behind a loading dialog, then reports back to the given consumer.
    fun refreshUser(buttonClickedSuccess: MNConsumer<Any?>) {
        LoadingDialog.showDark()
        User.current().refresh(
            LoadingCloseAction(
                buttonClickedSuccess,
                action
            ),
            NetworkFetchConsumer(buttonClickedSuccess, 4)
        )
    }

    override fun accept(t: Any?) {
        when (caseIndex) {
            0 -> ConsumerBridge.dispatch(this, t)
            1 -> ConsumerBridge.dispatch(this, t)
            2 -> ConsumerBridge.dispatch(this, t)
            else -> ConsumerBridge.dispatch(this, t)
        }
    }
}
