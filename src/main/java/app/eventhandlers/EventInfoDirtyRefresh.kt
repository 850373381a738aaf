package app.eventhandlers

import com.syrino.android.features.feed.components.events.EventInfoComposite


class EventInfoDirtyRefresh(private val composite: EventInfoComposite): () -> Unit {

    /**
     * Does what EventInfoDirtyAction does: marks the model dirty.
     */
    override fun invoke() {
        composite.model.markDirty()
    }
}
