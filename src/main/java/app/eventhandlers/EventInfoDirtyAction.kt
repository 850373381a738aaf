package app.eventhandlers

import com.syrino.android.features.feed.components.events.EventInfoComposite

import kotlin.jvm.functions.Function0

class EventInfoDirtyAction(
    private val composite: EventInfoComposite
) : Function0<Unit> {

    /**
     * Signals the state change first, then marks the model dirty.
     */
    override fun invoke() {
        composite.model.signalStateChanged().markDirty()
    }
}
