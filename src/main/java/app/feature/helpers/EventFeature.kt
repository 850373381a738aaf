package app.feature.helpers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.api.Event

import actions.SpaceResultHandler

/**
 * With the defaults, nothing runs on load and errors are ignored.
 */
fun Event.checkForLiveEvents(reset: Boolean = false,
                             onLoaded: MNAction = MultiAction.NO_OP,
                             onError: MNConsumer = SpaceResultHandler.IGNORE_ERROR) =
    this.checkForLiveEvents(reset, onLoaded, onError)

fun Event.clearNewEvents(invalidate: Boolean = true) = this.clearNewEvents(invalidate)
val Event.featureKey: String get() = "events"
