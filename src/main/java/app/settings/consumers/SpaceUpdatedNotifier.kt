/*
 * A suspend function object that, when invoked, sends a SpaceUpdatedEvent for the captured space
 * on the listener's bus; the coroutine scope it receives is not used.
 */
package app.settings.consumers

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.midetec.api.SpaceUpdatedEvent
import com.syrino.android.features.midetec.presenters.network.pusher.events.FlexSpacePusherEventListener

import kotlinx.coroutines.CoroutineScope

class SpaceUpdatedNotifier(
    private val listener: FlexSpacePusherEventListener,
    private val space: FlexSpace,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        listener.bus.send(SpaceUpdatedEvent(space))
    }
}
