/*
 * Gives a plain component model a height setting, starting at wrap content with a minimum height
 * of zero.
 */
package com.syrino.android.ui.components

import com.syrino.android.app.component.HeightAdjustableModel
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ViewComponentModel : BaseComponentModel<ViewComponentModel>(), HeightAdjustableModel
{
    override var height: MNDimen = MNDimen.WRAP_CONTENT
    override var minimumHeight: MNDimen = MNDimen.ZERO

    // Both overrides use the qualified super call to run HeightAdjustableModel's own bodies of
    // these methods.
    override fun setMatchParentHeight() = super<HeightAdjustableModel>.setMatchParentHeight()
    override fun setWrapContentHeight() = super<HeightAdjustableModel>.setWrapContentHeight()
}
