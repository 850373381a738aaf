package com.syrino.android.features.feed.components.events

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The model of an event's info block: the card it belongs to, and whether it shows in full. */
class EventInfoModel : BaseComponentModel<EventInfoModel>() {

    var eventCardModel: EventCompositeModel = EventCompositeModel()

    var isDetailMode: Boolean = false

    fun signalSeeAllClicked() {
        eventCardModel.onSeeAllInstancesClicked()
    }
}
