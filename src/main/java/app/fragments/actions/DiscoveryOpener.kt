/*
 * Builds a discovery screen for the space given by Network.current(), shows it in the container
 * and returns that same fragment to the caller.
 */
package app.fragments.actions

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.carousel.screens.DiscoveryFragment

class DiscoveryOpener(
    val container: MainContainerFragment
) : Function0<Any> {
    override fun invoke(): Any {
        val discovery = DiscoveryFragment.forSpace(Network.current())
        container.showFragment(discovery)
        return discovery
    }
}
