/*
 * Turns a vertical alignment value into a Gravity mask that is always centered horizontally.
 */
package com.syrino.android.data.constants

import android.view.Gravity
import androidx.annotation.IntDef

/**
 * Vertical alignment: 0 top, 1 center, 2 bottom.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(0, 1, 2)
annotation class VerticalAlignmentStyle
{
    companion object
    {
        // Example: 2 gives BOTTOM or CENTER_HORIZONTAL; 0 and any value outside the three fall to
        // TOP.
        fun mapStyleToGravity(@VerticalAlignmentStyle style: Int): Int = when (style)
        {
            1 -> Gravity.CENTER_VERTICAL
            2 -> Gravity.BOTTOM
            else -> Gravity.TOP
        } or Gravity.CENTER_HORIZONTAL
    }
}
