/*
 * Checklist item model that carries one Event, starting as Event.EMPTY; setEvent replaces it, and
 * the property can only be changed that way.
 */
package com.syrino.android.features.content.shared

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.Event
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemModel

class MiniEventCardModel : ChecklistItemModel<MiniEventCardModel>() {
    var event: Event = Event.EMPTY
        private set

    override fun getSpinnerColor(): Int = 1

    override fun getCheckBoxUnselectedColor(): MNColor = MNColor.grey_4

    /**
     * Returns this rather than a new model, so the call can be chained.
     */
    fun setEvent(event: Event): MiniEventCardModel {
        this.event = event
        return this
    }
}
