package com.syrino.android.app.component

import app.component.adjust.HeightAdjustHelpers
import com.syrino.android.app.models.dimensions.MNDimen

/** A component model whose height (and minimum height) its component applies to its view. */
interface HeightAdjustableModel {
    var height: MNDimen
    var minimumHeight: MNDimen

    fun setMatchParentHeight() = HeightAdjustHelpers.setHeightMatchParent(this)

    fun setWrapContentHeight() = HeightAdjustHelpers.setHeightWrapContent(this)

    fun setHeightMatchParent() = setMatchParentHeight()
}
