/*
 * Holds the EventCard that a card shows and an optional more-menu listener; signalMoreMenuClick
 * hands this model to that listener.
 */
package com.syrino.android.features.events.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class EventListCardModel(
    var eventModel: EventCard
) : BaseComponentModel<EventListCardModel>()  {

    /**
     * Renamed for JVM callers so the property setter does not clash with the fluent
     * setOnMoreMenuClickListener below.
     */
    @set:JvmName("assignOnMoreMenuClickListener")
    var onMoreMenuClickListener: MNConsumer<EventListCardModel>? = null

    fun setOnMoreMenuClickListener(listener: MNConsumer<EventListCardModel>?): EventListCardModel =
        apply { onMoreMenuClickListener = listener }

    fun signalMoreMenuClick() {
        MNCallback.safeInvoke(onMoreMenuClickListener, this)
    }
}
