/*
 * Collects settings-screen callbacks in one MNConsumer class whose integer kind picks the action
 * in acceptThrows, while accept always forwards the value to ConsumerBridge.dispatch. Error kinds
 * differ in how they surface a CommandError: a log line, a toast built from the error, a fixed
 * retry warning toast, or a dialog shown after the loading dialog closes. Other kinds open wallet
 * management or ask a component to render and populate. The companion holds one instance per kind,
 * and two of them share kind 7.
 */
package app.handlers3

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.features.web3.screens.WalletManagementFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import java.io.Serializable
import timber.log.Timber

/**
 * Shared MNConsumer whose behaviour is selected by [kind].
 */
class SettingsErrorConsumer(@JvmField val kind: Int) : MNConsumer<Any?>, Serializable {

    /**
     * A null or wrongly typed value throws at the cast before any toast, dialog or navigation
     * happens.
     */
    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
                val error = data as CommandError
                Timber.e("Send Event Log Failed: %s", error.message)
            }
            1 -> {
                val error = data as CommandError
            }
            2 -> {
                val error = data as CommandError
                ToastUtil.showError(error)
            }
            3 -> {
                val error = data as CommandError
                // Shows a fixed retry warning string instead of the error's own text, and closes
                // the loading dialog only after the toast.
                ToastUtil.showWarning(R.string.error_try_again)
                LoadingDialog.close()
            }
            4 -> {
                val model = data as SettingsLabelModel
            }
            5 -> {
                val widget = data as NavigationButtonModel
                Timber.d("Web3 Wallets Clicked")
                WalletManagementFragment().show()
            }
            6 -> {
                val component = data as BaseComponent<*, *>
                // The cast does not check the component's generic parameters, so any BaseComponent
                // is accepted.
                component.renderAndPopulate()
            }
            else -> {
                // Kind 7 and any unlisted kind reach here; the loading dialog closes before the
                // error dialog opens.
                val error = data as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
        }
    }

    override fun accept(data: Any?) {
        when (kind) {
            0 -> ConsumerBridge.dispatch(this, data)
            1 -> ConsumerBridge.dispatch(this, data)
            2 -> ConsumerBridge.dispatch(this, data)
            3 -> ConsumerBridge.dispatch(this, data)
            4 -> ConsumerBridge.dispatch(this, data)
            5 -> ConsumerBridge.dispatch(this, data)
            6 -> ConsumerBridge.dispatch(this, data)
            else -> ConsumerBridge.dispatch(this, data)
        }
    }

    companion object {
        @JvmField val eventLogFailed = SettingsErrorConsumer(0)
        @JvmField val errorChecked = SettingsErrorConsumer(1)
        @JvmField val referralErrorToast = SettingsErrorConsumer(2)
        @JvmField val retryWarning = SettingsErrorConsumer(3)
        @JvmField val labelClicked = SettingsErrorConsumer(4)
        @JvmField val WALLET_OPENED = SettingsErrorConsumer(5)
        @JvmField val componentRendered = SettingsErrorConsumer(6)
        @JvmField val genericErrorDismissed = SettingsErrorConsumer(7)
        // Closes the loading dialog and shows the error (app.questions.ActionDispatcher's blacklist request).
        @JvmField val INSTANCE = SettingsErrorConsumer(7)
    }
}
