/*
 * Supplies seven shared consumers that differ only by selector, used for showing an error dialog,
 * opening the camera or a profile, and showing a subscription-canceled toast. accept forwards to
 * ConsumerBridge, and acceptThrows switches on the selector and casts the received value to the
 * type its branch expects. A value of the wrong type throws ClassCastException inside that branch.
 */
package app.callbacks3

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import java.io.Serializable

// The selector picks which of the shared handler bodies runs for this instance.
class MultiHandlerConsumer(@JvmField val selector: Int) : MNConsumer<Any>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(o: Any) {
        when (selector) {
            0 -> {
                // Selector 0 needs a CommandError, and the loading dialog closes before the error
                // dialog appears.
                val error = o as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            // Selectors 1 and 4, and any value above 5 such as 6, receive the value and do nothing
            // with it.
            1 -> {
            }
            2 -> {
                // Only true opens the camera for an existing user, false is ignored, and a
                // non-Boolean value throws.
                if (o as Boolean) {
                    FragmentNavigator.showFragment(CameraFragment.createForExistingUser(false))
                }
            }
            3 -> {
                // The badge's tag must be a Long, because it is cast directly and passed to
                // ProfileFragment.createForUser.
                val tag = (o as BadgeModel).tag
                ProfileFragment.createForUser(tag as Long).show()
            }
            4 -> {
            }
            5 -> {
                // The toast appears only when the value is true.
                if (o as Boolean) {
                    ToastUtil.showDefault(R.string.subscription_canceled)
                }
            }
            else -> {
            }
        }
    }

    override fun accept(o: Any) = ConsumerBridge.dispatch(this, o)

    companion object {
        @JvmField val errorDialogHandler = MultiHandlerConsumer(0)
        @JvmField val ignoreErrorConsumer = MultiHandlerConsumer(1)
        @JvmField val showCameraHandler = MultiHandlerConsumer(2)
        @JvmField val showProfileHandler = MultiHandlerConsumer(3)
        @JvmField val showSettingsHandler = MultiHandlerConsumer(4)
        @JvmField val showSubscriptionCanceledHandler = MultiHandlerConsumer(5)
        // Selector 6 has no branch of its own, so it lands in the empty else.
        @JvmField val showTitleGutterHandler = MultiHandlerConsumer(6)
    }
}
