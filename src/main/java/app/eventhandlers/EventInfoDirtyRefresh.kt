package app.eventhandlers

import com.syrino.android.features.feed.components.events.EventInfoComposite

import kotlin.jvm.functions.Function0

class EventInfoDirtyRefresh(private val composite: EventInfoComposite): Function0<Unit> {

    /**
     * Runs the same two steps as EventInfoDirtyAction: signal, then mark dirty.
     */
    override fun invoke() {
        composite.model.signalStateChanged().markDirty()
    }
}
