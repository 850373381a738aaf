/*
 * Finishes joining a wallet by running the caller's completion action, then updating the
 * confirmation model and screen to show success.
 */
package app.rallenia

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.screens.InternalWalletConfirmationFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.mb.R
import java.io.Serializable

class WalletJoinCompletionAction(
    val onComplete: MNAction,
    val wallet: ConfirmWalletModel,
    val fragment: InternalWalletConfirmationFragment
) : MNAction, Serializable {

    /**
     * onComplete runs before the model is marked idle. The dismiss handler then gets the
     * Key::payment_success result before the dialog closes.
     */
    override fun runThrows() {
        onComplete.run()
        wallet.markIdle()

        ToastUtil.showSuccess(MNString.fromStringRes(R.string.you_just_joined_template, wallet.bundle.name))

        fragment.onDismissHandler.accept(Intent().putExtra("Key::payment_success", true))
        FullScreenContainerDialog.dismissIfShowing()
    }
}
