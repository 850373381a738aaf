/*
 * True unless the container's current child is a discovery screen whose primary space context
 * reports isCurrentNetwork() as true; a null at any step gives true.
 */
package app.fragments.actions

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.features.carousel.screens.DiscoveryFragment

class IsNotCurrentNetworkDiscovery(val container: MainContainerFragment) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return (container.getCurrentChildFragment() as? DiscoveryFragment)
            ?.primarySpaceContext
            ?.isCurrentNetwork() != true
    }
}
