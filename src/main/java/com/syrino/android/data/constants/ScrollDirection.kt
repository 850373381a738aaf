package com.syrino.android.data.constants

import androidx.annotation.IntDef
import kotlin.math.abs

/**
 * The direction of a scroll gesture: 0 up, 1 down, 2 left, 3 right.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(0, 1, 2, 3)
annotation class ScrollDirection
{
    companion object
    {
        /**
         * The larger of the two deltas decides the axis.
         */
        fun getDirectionFromDeltas(dX: Float, dY: Float): Int =
            if (abs(dX) > abs(dY)) (if (dX < 0) 2 else 3) else (if (dY < 0) 0 else 1)

        fun isHorizontal(@ScrollDirection direction: Int): Boolean = direction == 2 || direction == 3
    }
}
