package com.syrino.android.app.component

import app.component.adjust.CollapsibleModelHelpers

/** A component model that can be collapsed and expanded. */
interface CollapsibleAdjustableModel {
    var isCollapsed: Boolean

    /** Sets the state; without an argument, flips it. */
    fun toggleCollapsed(collapsed: Boolean = !isCollapsed) = CollapsibleModelHelpers.applyCollapsed(this, collapsed)
}
