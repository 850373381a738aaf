package com.syrino.android.ui.overlays.tips

import android.view.View

/**
 * The view a tip points at, measured in the coordinates of the screen's content area.
 */
class TipTarget private constructor(private val view: View)
{
    companion object
    {
        @JvmStatic
        fun fromView(view: View): TipTarget = TipTarget(view)
    }

    private fun location(): IntArray
    {
        val content = view.rootView.findViewById<View>(android.R.id.content) ?: view.rootView
        val target = IntArray(2).also { view.getLocationInWindow(it) }
        val origin = IntArray(2).also { content.getLocationInWindow(it) }
        return intArrayOf(target[0] - origin[0], target[1] - origin[1])
    }

    val x: Float
        get() = location()[0].toFloat()

    val y: Float
        get() = location()[1].toFloat()

    val width: Float
        get() = view.width.toFloat()

    val height: Float
        get() = view.height.toFloat()

    val targetCenterX: Float
        get() = x + width / 2f

    /**
     * Whether the target sits in the upper half of the screen, so a tip goes below it.
     */
    val isInUpperHalf: Boolean
        get() = y + height / 2f < view.rootView.height / 2f

    /**
     * Lifts the target above the dimmed overlay.
     */
    fun bringTargetViewFront()
    {
        view.bringToFront()
        view.translationZ = view.resources.displayMetrics.density * 24f
    }
}
