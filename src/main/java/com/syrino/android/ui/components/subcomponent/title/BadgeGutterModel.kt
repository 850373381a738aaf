/*
 * Holds the badges of a title bar gutter and relays a tap on any badge to one caller-set listener.
 */
package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel

class BadgeGutterModel : BaseGutterModel<BadgeGutterModel>()
{
    var badges: List<BadgeModel> = emptyList()
        private set

    private var onBadgeClick: MNConsumer<BadgeModel>? = null

    fun setBadges(badges: List<BadgeModel>): BadgeGutterModel
    {
        this.badges = badges
        markDirty()
        return this
    }

    /**
     * Goes through setBadges, so one badge also replaces the whole list and marks the model dirty.
     */
    fun setBadge(badge: BadgeModel): BadgeGutterModel = setBadges(listOf(badge))

    fun setOnBadgeClickListener(listener: MNConsumer<BadgeModel>): BadgeGutterModel
    {
        onBadgeClick = listener
        return this
    }

    fun signalBadgeClick(badge: BadgeModel)
    {
        // With no listener set, the tap is dropped.
        onBadgeClick?.accept(badge)
    }
}
