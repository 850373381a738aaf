package app.feature.helpers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.network.CommandError

import actions.SpaceResultHandler

/**
 * With the defaults, nothing runs on load and errors are ignored.
 */
fun Event<*>.checkForLiveEvents(reset: Boolean = false,
                             onLoaded: MNAction = MultiAction.NO_OP,
                             onError: MNConsumer<*> = SpaceResultHandler.IGNORE_ERROR): Unit =
    this.checkForLiveEvents(reset, onLoaded, onError as MNConsumer<CommandError>)

fun Event<*>.clearNewEvents(invalidate: Boolean = true) = this.clearNewEvents(invalidate)
val Event<*>.featureKey: String get() = "events"

/** Events were seen elsewhere: the local new-events flag is cleared without a remote call. */
fun Event<*>.markEventsSeen(): Unit = this.clearNewEvents(false)

/** Checks the live and upcoming events again, past the throttle. */
fun Event<*>.refreshEventFeature(): Unit = this.checkForLiveEvents(true)

/** No upcoming events are left, so the new-events flag is cleared locally. */
fun Event<*>.refreshState(): Unit = this.clearNewEvents(false)

/** Fetches the live and upcoming events again, past the throttle. */
fun Event<*>.reload(): Unit = this.checkForLiveEvents(true)
