/*
 * Holds the state for one of two follow-ups to a subscription request, with kind set by whichever
 * constructor was used. Kind 0 refreshes the current user once a flexible space arrives, and
 * passes on the success action, the space and the error callbacks. Kind 1 turns created live-space
 * data into a cached live space attached to a broadcast, then either reuses the returned speaker
 * data or joins as a speaker.
 */
package app.callbacks6

import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import app.dispatch4.DispatchWithArgAction
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.live.data.CreateLiveSpaceData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class SubscriptionConsumer : MNConsumer<Any?>, Serializable {

    val handler: SubscriptionHandler
    val payload: Any?
    val onSuccess: MNConsumer<*>
    val onError: Any?
    val kind: Int

    /**
     * In this constructor the fields do not match their names: payload holds the success action,
     * onSuccess holds the error consumer and onError holds a CommandError, and the kind 0 branch
     * casts them back in that order.
     */
    constructor(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onFirst: MNConsumer<CommandError>,
        onError: CommandError
    ) {
        this.kind = 0
        this.handler = handler
        this.payload = onSuccess
        this.onSuccess = onFirst
        this.onError = onError
    }
    constructor(
        liveBroadcast: LiveBroadcast,
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<ChimeMeetingData>,
        onError: MNConsumer<CommandError>
    ) {
        this.kind = 1
        this.payload = liveBroadcast
        this.handler = handler
        this.onSuccess = onSuccess
        this.onError = onError
    }



    override fun acceptThrows(o: Any?) {
        when(kind){
            0 -> {
                var handler: SubscriptionHandler = this.handler
                val onSuccess = this.payload as MNAction
                val onError = this.onSuccess as MNConsumer<CommandError>
                val onRefreshError:CommandError = this.onError as CommandError
                val space:FlexSpace = o as FlexSpace
                var user: User = User.current()
                // The user refresh runs through the same handler that this consumer was built
                // with.
                user.refresh(
                    handler,
                    DispatchWithArgAction(onSuccess, space, 1),
                    ActionCallbackSwitch(onError, onRefreshError, 0)
                )
            }
            else -> {
                var liveBroadcast = this.payload as LiveBroadcast
                var handler: SubscriptionHandler = this.handler
                var onSuccess: MNConsumer<ChimeMeetingData> = this.onSuccess as MNConsumer<ChimeMeetingData>
                var onError: MNConsumer<CommandError> = this.onError as MNConsumer<CommandError>
                val data:CreateLiveSpaceData = o as CreateLiveSpaceData
                val liveSpace: LiveSpaceImpl = LiveSpaceImpl(data)
                // The new live space is cached and attached to the broadcast before either speaker
                // path runs, so both of them see it.
                Spaces.cache(liveSpace)
                liveBroadcast.liveSpace = liveSpace

                // Empty speaker data means another request is needed to join as a speaker, and
                // otherwise the returned data is stored and passed straight to onSuccess.
                if (data.speaker.isEmpty()) {
                    liveBroadcast.joinAsSpeaker(handler, onSuccess, onError)
                } else {
                    liveBroadcast.chimeMeetingData = data.speaker
                    onSuccess.accept(data.speaker)
                }
            }
        }
    }
}
