package app.eventhandlers

import com.syrino.android.features.feed.components.events.EventInfoComposite


class EventInfoDirtyAction(
    private val composite: EventInfoComposite
) : () -> Unit {

    /**
     * Marks the model dirty, so the info block redraws.
     */
    override fun invoke() {
        composite.model.markDirty()
    }
}
