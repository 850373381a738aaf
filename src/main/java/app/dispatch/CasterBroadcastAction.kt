/*
 * Runs one of two deep-link actions chosen by type. Type 0 only reports success. Any other type
 * shows the live broadcast dialog for the current network and then reports success. The deep link
 * completes on either path as long as runThrows returns normally.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import java.io.Serializable

class CasterBroadcastAction(

    /* The deep-link context the action reports to. */
    val target: DeepLinkContext,

    /* Selects which action body runs. */
    val type: Int,
): MNAction, Serializable {

    override fun runThrows() {
        when (type) {
            0 -> {
                /* Silent no-op; complete the deep-link sequence. */
                DeepLinkRouter.apply {
                    target.signalSuccess()
                }
            }
            else -> {
                DeepLinkRouter.apply {
                    LiveBroadcastDialog.createForCaster(Network.current()).show()
                    // Success is signaled only after show() returns, so an exception from the
                    // dialog skips it.
                    target.signalSuccess()
                }
            }
        }
    }
}
