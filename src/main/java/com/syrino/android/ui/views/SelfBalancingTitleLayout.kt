/*
 * Measures and places exactly three children as a left gutter, a center and a right gutter. With
 * any other number of children, each child is measured to wrap within the width and centred
 * horizontally. The height is the tallest child plus vertical padding, and onLayout centres each
 * child vertically.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

/**
 * A title bar row of three children: the left gutter, the center and the right gutter. The side
 * gutters take their own width; the center gets what is left after reserving the wider gutter's
 * width on both sides, so it stays centered in the bar.
 */
class SelfBalancingTitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr)
{
    /**
     * This returns null unless there are three children. onMeasure calls it only in the
     * three-child branch, so the !! there always holds.
     */
    private fun side(index: Int): View? = if (childCount == 3) getChildAt(index) else null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val wrap = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
        // Children get WRAP_CONTENT for their height whatever their own layout params say.
        val childHeightSpec = getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, LayoutParams.WRAP_CONTENT)
        var height = 0

        if (childCount != 3)
        {
            for (i in 0 until childCount)
            {
                getChildAt(i).measure(wrap, childHeightSpec)
                height = max(height, getChildAt(i).measuredHeight)
            }
        }
        else
        {
            val left = side(0)!!
            val right = side(2)!!
            val center = getChildAt(1)
            left.measure(wrap, childHeightSpec)
            right.measure(wrap, childHeightSpec)
            // For example, a width of 360 with no padding and gutters of 48 and 96 reserves 96 on
            // each side. The center then gets exactly 168 and is placed at (360 - 168) / 2 = 96,
            // between the gutters.
            val reserved = max(left.measuredWidth, right.measuredWidth)
            // When the gutters take up all the width, the center is measured at 0 wide.
            val centerWidth = max(width - paddingLeft - paddingRight - 2 * reserved, 0)
            center.measure(MeasureSpec.makeMeasureSpec(centerWidth, MeasureSpec.EXACTLY), childHeightSpec)
            height = max(max(left.measuredHeight, right.measuredHeight), center.measuredHeight)
        }

        height = max(height + paddingTop + paddingBottom, suggestedMinimumHeight)
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int)
    {
        val width = r - l
        val height = b - t
        for (i in 0 until childCount)
        {
            val child = getChildAt(i)
            // Children are centred in the full height, so the padding is not taken into account
            // here.
            val top = (height - child.measuredHeight) / 2
            val left = when
            {
                childCount == 3 && i == 0 -> paddingLeft
                // The right gutter sits against the right padding. The center, like every child
                // when there are not exactly three, is centred on the whole width.
                childCount == 3 && i == 2 -> width - paddingRight - child.measuredWidth
                else -> (width - child.measuredWidth) / 2
            }
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }
}
