package app.billing

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import app.content.callbacks.SwitchAction
import app.dispatch4.ConsumerBridge
import java.io.Serializable

/**
 * Consumer whose body is picked by [kind]; target must be of the type its kind expects, or the
 * cast throws ClassCastException.
 */
class DispatchConsumer(val target: Any, val kind: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when (kind) {
            // The delete-account alert was confirmed: the user leaves the network, and App
            // starts onboarding again once the account is removed.
            8 -> {
                LoadingDialog.showDark()
                App.leaveNetwork(target as SubscriptionHandler)
            }
            // The leave button of the space management screen: the leave request starts, with
            // the button busy until it ends.
            else -> SwitchAction(value as LegacyButtonModel, target as SpaceManagementFragment, 3).run()
        }
    }

    override fun accept(value: Any?) = ConsumerBridge.dispatch(this, value)
}
