/*
 * Creates an events screen from Network.current() and query, shows it in the container and returns
 * that same fragment to the caller.
 */
package app.fragments.actions

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.events.screens.EventsFragment

class EventsOpener(
    val query: String,
    val container: MainContainerFragment
) : Function0<Any> {
    override fun invoke(): Any {
        val events = EventsFragment.create(Network.current(), query)
        container.showFragment(events)
        return events
    }
}
