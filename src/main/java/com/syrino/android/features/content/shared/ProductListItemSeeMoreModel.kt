package com.syrino.android.features.content.shared

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The "see more" row under a plan's product list; it takes the colours of the space whose plan it
 * is, and a tap (the click handler) shows the whole list.
 */
class ProductListItemSeeMoreModel : BaseComponentModel<ProductListItemSeeMoreModel>() {

    var space: OwnableSpace = OwnableSpace.EMPTY
        private set

    fun setSpace(space: OwnableSpace): ProductListItemSeeMoreModel = apply { this.space = space }
}
