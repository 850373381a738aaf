package com.syrino.android.ui.utils

import android.view.View

/**
 * A screen that can bring one of its views into sight, as form validation does with the first
 * field in error.
 */
interface ScrollableUI
{
    fun scrollToView(view: View)
}
