/*
 * Holds the collapse flag shared by every card in the gallery and derives the strip height from
 * it.
 */
package com.syrino.android.features.live.components

import com.syrino.android.R
import com.syrino.android.app.component.CollapsibleAdjustableModel
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A model for the [GlobalLiveGalleryComponent].
 */
class GlobalLiveGalleryModel : CollapsibleAdjustableModel, BaseComponentModel<GlobalLiveGalleryModel>() {
    //region Fields
    override var isCollapsed = false

    /**
     * Uses the collapsed item size resource while collapsed and the expanded size otherwise; the
     * gallery reads it on each populate.
     */
    val height: MNDimen
        get() = if (isCollapsed) MNDimen.fromDimensionRes(R.dimen.collapsed_global_live_item_size)
                else MNDimen.fromDimensionRes(R.dimen.expanded_global_live_item_size)
    //endregion

    //region Action Handlers
    override fun toggleCollapsed(collapsed: Boolean) = super.toggleCollapsed(collapsed)
    //endregion
}
