package coursework

import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that FeedCardAction kind 2 launches in the coursework listener's scope: the new
 * coursework of [data]'s space lights its indicator in the listener's repository.
 */
class NewCourseworkEventBlock(
    val listener: CoursesPusherEventListener,
    val data: NewCourseworkEventData,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listener.repository.updateNewCourseworkIndicator(data.spaceId, true)
    }
}
