package com.syrino.android.ui.components

import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The badges a BadgeListComponent shows in one scrolling row.
 */
class BadgeListModel : BaseComponentModel<BadgeListModel>()
{
    var badges: List<BadgeModel> = emptyList()
        private set

    fun setBadges(badges: List<BadgeModel>): BadgeListModel = apply { this.badges = badges; markDirty() }
}
