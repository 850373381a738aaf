/*
 * Serializable MNAction that, by mode, either fetches a network for a presenter or joins a space
 * before continuing. Mode 0 uses subject as the SubscriptionHandler and next as the completion
 * consumer. Any other mode uses subject as a space type name, id as the space id and next as the
 * follow-up action.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import app.callbacks6.ResultRouter as FetchErrorConsumer
import com.syrino.android.app.managers.AppSessionResult

class NetworkAction(
    val subject: Any,
    val id: Long,
    val next: Serializable,
    val mode: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            0 -> {
                val presenter = subject as SubscriptionHandler
                val onComplete = next as MNConsumer<Any?>
                // The same onComplete feeds both the NetworkFetchCallback and the mode-0
                // FetchErrorConsumer, so one consumer serves both the success slot and the failure
                // slot.
                NetworkPresenter.getNetwork(
                    presenter,
                    id,
                    true,
                    NetworkFetchCallback(presenter, id, onComplete as MNConsumer<AppSessionResult>),
                    FetchErrorConsumer(onComplete, 0)
                )
            }

            else -> {
                val spaceType = subject as String
                val spaceId = id
                val onSuccess = next as MNAction
                // The dark loading dialog is shown only for "FlexSpace", which leads to
                // a join call, whose success callback runs onSuccess.
                if (spaceType == "FlexSpace") {
                    LoadingDialog.showDark()
                    NetworkPresenter.joinFlexSpace(
                        FragmentNavigator.getCurrentFragment(),
                        spaceId,
                        { onSuccess.run() },
                        ResultHandler.SHOW_GENERAL_ERROR
                    )
                } else {
                    // Any other space type runs onSuccess immediately, with no dialog and no join
                    // call.
                    onSuccess.run()
                }
                return
            }
        }
    }
}
