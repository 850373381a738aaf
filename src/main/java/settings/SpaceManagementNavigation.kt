/*
 * Sends a PopToNetworkRoot command on the space management fragment's navigation bus; navigate
 * suspends, so it must run from a coroutine.
 */
package settings

import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.settings.fragments.SpaceManagementFragment

class SpaceManagementNavigation(val fragment: SpaceManagementFragment) {

    suspend fun navigate() {
        fragment.navigationBus.send(PopToNetworkRoot())
    }
}
