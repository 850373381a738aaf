package com.syrino.android.app.component

import app.component.adjust.WidthAdjustHelpers
import com.syrino.android.app.models.dimensions.MNDimen

/** A component model whose width (and minimum width) its component applies to its view. */
interface WidthAdjustableModel {
    var width: MNDimen
    var minimumWidth: MNDimen

    fun setMatchParentWidth() = WidthAdjustHelpers.setWidthMatchParent(this)

    fun setWrapContentWidth() = WidthAdjustHelpers.setWidthWrapContent(this)
}
