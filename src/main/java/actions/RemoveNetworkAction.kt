package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.ui.components.MenuItemComponent
import java.io.Serializable

/**
 * The "Remove" choice of the network switcher's remove dialog: the network is no longer saved on
 * this device, its row goes, and the switcher takes long presses again.
 */
class RemoveNetworkAction(
    val fragment: SwitcherPageFragment,
    val network: Network,
    val item: MenuItemComponent,
    val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        AppConfig.removeSavedNetwork(network.id)
        fragment.networkContainer.removeChild(item)
        fragment.isEnabled = false
    }
}
