package com.syrino.android.features.feed.components.events

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The model of the RSVP buttons: the user's current answer ("yes", "maybe", "no" or "none"). */
class EventRSVPModel : BaseComponentModel<EventRSVPModel>() {

    var response: String = "none"

    fun updateFromModel(eventCardModel: EventCompositeModel): EventRSVPModel {
        response = eventCardModel.event.response
        setThemeContext(eventCardModel.themeContext)
        return markDirty()
    }
}
