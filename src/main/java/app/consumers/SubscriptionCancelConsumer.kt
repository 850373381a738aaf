/*
 * Routes a subscription-related result by mode, and each mode expects a different input type. ID
 * expects a PostData, LINK a ContainerModel, RESPONSE a PurchasedBundleData, and any other mode,
 * FAILURE included, a UserData.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.mb.R
import java.io.Serializable

class SubscriptionCancelConsumer(
    val action: MNAction,
    val mode: Int
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(o: Any) {
        when (mode) {
            ID -> {
                val data = o as PostData
                action.run()
            }
            LINK -> {
                val model = o as ContainerModel
                action.run()
            }
            RESPONSE -> {
                val purchasedBundleData = o as PurchasedBundleData
                // After a cancel response the action runs first, then the canceled toast appears,
                // and finally the screen navigates back.
                MNCallback.safeInvoke(action)
                ToastUtil.showDefault(R.string.subscription_canceled)
                FragmentNavigator.handleBackPressed()
            }
            else -> {
                // The loading dialog is closed before the action is invoked, so it is dismissed
                // whatever the action then does.
                val user = o as UserData
                LoadingDialog.close()
                MNCallback.safeInvoke(action)
            }
        }
    }

    companion object {
        const val ID = 0
        const val LINK = 1
        const val RESPONSE = 2
        const val FAILURE = 3
    }
}
