/*
 * Serializable consumer that runs its MNAction whenever a result or error reaches acceptThrows,
 * with caseIndex choosing whether the value is cast to CommandError and whether the error is also
 * reported. Only indexes beyond 3 report the error, as wallet-connection feedback.
 */
package app.fragments.actions

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import java.io.Serializable
import timber.log.Timber

/**
 * Runs [action] when a value or error arrives; [caseIndex] selects the handling.
 */
class ErrorAwareActionConsumer(val action: MNAction, val caseIndex: Int) : MNConsumer<Any?>,
    Serializable {
    override fun acceptThrows(t: Any?) {
        when (caseIndex) {
            0 -> acceptError(t as CommandError)
            1 -> acceptResult(t)
            2 -> acceptResult(t)
            3 -> acceptError(t as CommandError)
            else -> acceptWalletError(t as CommandError)
        }
    }

    fun acceptError(e: CommandError) {
        action.run()
    }

    fun acceptResult(obj: Any?) {
        action.run()
    }

    fun acceptWalletError(error: CommandError) {
        action.run()
        Timber.e(error)
        // Status 422 shows the error itself in a dialog, and any other status shows a toast with
        // the connect_wallet_error text. The action has already run either way.
        if (error.isStatus(422)) DialogUtil.showError(error)
        else ToastUtil.showError(R.string.connect_wallet_error)
    }

    override fun accept(t: Any?) {
        when (caseIndex) {
            0 -> ConsumerBridge.dispatch(this, t)
            1 -> ConsumerBridge.dispatch(this, t)
            2 -> ConsumerBridge.dispatch(this, t)
            3 -> ConsumerBridge.dispatch(this, t)
            else -> ConsumerBridge.dispatch(this, t)
        }
    }
}
