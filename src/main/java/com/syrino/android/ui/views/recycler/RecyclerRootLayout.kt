package com.syrino.android.ui.views.recycler

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The root of a list component's layout: its pull-to-refresh (first), with the empty state beside. The minimum height
 * that BaseComponent puts on a component's root is the pull-to-refresh's, which the table of contents sizes.
 */
class RecyclerRootLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
{
    override fun setMinimumHeight(minHeight: Int)
    {
        getChildAt(0).minimumHeight = minHeight
    }
}
