package com.syrino.android.ui.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A badge with a title and a count (a negative count shows a dash), and a line of text under it.
 */
class BadgeWithCountModel : BaseComponentModel<BadgeWithCountModel>()
{
    var title: MNString = MNString.EMPTY
        private set

    var count: Int = -1

    var additionalText: MNString = MNString.EMPTY

    fun setTitle(title: MNString): BadgeWithCountModel = apply { this.title = title; markDirty() }

    /**
     * Ends the busy state and lets the badge be used.
     */
    fun markUsable(): BadgeWithCountModel = markIdle().markEnabled()
}
