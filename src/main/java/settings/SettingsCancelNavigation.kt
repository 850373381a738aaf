/*
 * Suspending helper that sends PopToNetworkRoot on the cancel fragment's navigation bus, so it
 * must be called from a coroutine.
 */
package settings

import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.extensions.navigationBus

class SettingsCancelNavigation(val fragment: SettingsCancelFragment, ) {
    suspend fun navigate() {
        fragment.navigationBus.send(PopToNetworkRoot())
    }
}
