/*
 * Keeps one switch per edge. Each setter stores it and calls updateFadingEdges, and the strength
 * overrides return 0 for a switched-off edge, so only that side stops fading.
 */
package com.syrino.android.ui.views.recycler

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The RecyclerView that the app's layouts and list components use. Each edge's fading can be
 * turned off on its own.
 */
open class MNRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr)
{
    /**
     * All four switches start on, and the platform's fading flags are left as they are until a
     * setter runs.
     */
    private var topEdge = true
    private var bottomEdge = true
    private var leftEdge = true
    private var rightEdge = true

    fun setTopEdgeEnabled(enabled: Boolean)
    {
        topEdge = enabled
        updateFadingEdges()
    }

    fun setBottomEdgeEnabled(enabled: Boolean)
    {
        bottomEdge = enabled
        updateFadingEdges()
    }

    fun setLeftEdgeEnabled(enabled: Boolean)
    {
        leftEdge = enabled
        updateFadingEdges()
    }

    fun setRightEdgeEnabled(enabled: Boolean)
    {
        rightEdge = enabled
        updateFadingEdges()
    }

    private fun updateFadingEdges()
    {
        // The platform has one flag per axis, so an axis stays on while either of its edges is on.
        // Example: with top off and bottom on, vertical fading stays on and
        // getTopFadingEdgeStrength returns 0.
        isVerticalFadingEdgeEnabled = topEdge || bottomEdge
        isHorizontalFadingEdgeEnabled = leftEdge || rightEdge
        invalidate()
    }

    override fun getTopFadingEdgeStrength(): Float = if (topEdge) super.getTopFadingEdgeStrength() else 0f

    override fun getBottomFadingEdgeStrength(): Float = if (bottomEdge) super.getBottomFadingEdgeStrength() else 0f

    override fun getLeftFadingEdgeStrength(): Float = if (leftEdge) super.getLeftFadingEdgeStrength() else 0f

    override fun getRightFadingEdgeStrength(): Float = if (rightEdge) super.getRightFadingEdgeStrength() else 0f
}
