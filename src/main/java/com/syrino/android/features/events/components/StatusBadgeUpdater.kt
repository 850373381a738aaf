/*
 * Applies a BadgeModel, possibly null and fixed at construction, to whichever BadgeView it is
 * later invoked with.
 */
package com.syrino.android.features.events.components

import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.views.BadgeView

class StatusBadgeUpdater(private val badgeModel: BadgeModel?) : (BadgeView) -> Unit {
    override fun invoke(view: BadgeView) {
        view.setBadgeModel(badgeModel)
    }
}
