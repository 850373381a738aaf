package com.syrino.android.features.midetec.presenters.network.pusher.events

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.midetec.api.UserJoinedSpaceEvent
import com.syrino.android.features.midetec.data.pusher.UserJoinedSpaceEventData
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Applies a space join on the listener's scope: when the member is the current user the space
 * counts as joined (and is fetched again), and UserJoinedSpaceEvent goes out on the listener's bus. The continuation is
 * not used.
 */
class JoinedSpaceEventCoroutine(
    private val listener: FlexSpacePusherEventListener,
    private val data: UserJoinedSpaceEventData,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (data.userId == listener.user.id) {
            listener.user.toggleFlexSpaceMember(data.spaceId, true)
            // The space is fetched again as the member's (a course's contents come with it), and its
            // screen redraws (SpaceUpdatedEvent through UiCallbackConsumer kind 8).
            listener.spaceRepository.refresh(MBApplication.getMainActivity(), data.spaceId, null, null, app.dispatch.UiCallbackConsumer(listener, 8), MNConsumer { })
        }
        listener.bus.send(UserJoinedSpaceEvent(data.spaceId))
    }
}
