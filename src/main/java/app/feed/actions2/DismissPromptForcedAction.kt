/*
 * Follows the same steps as DismissPromptAction but passes true as the third dismissPrompt
 * argument. The loading dialog is shown before the request starts, and onDismissed or onError
 * receive the result.
 */
package app.feed.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

class DismissPromptForcedAction(
    val handler: SubscriptionHandler,
    val promptId: String,
    val onDismissed: MNAction,
    val onError: MNConsumer<CommandError?>
) : MNAction, Serializable {
    override fun runThrows() {
        LoadingDialog.showDark()
        NetworkPresenter.dismissPrompt(handler, promptId, true, onDismissed, onError)
    }
}
