package com.syrino.android.data.constants

import androidx.annotation.IntDef

/**
 * Named image aspect ratios (width over height): 0 square, 1 4:3, 2 portrait 9:16, 3 wide 16:9.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(0, 1, 2, 3)
annotation class AspectRatio
{
    companion object
    {
        fun getRatio(@AspectRatio ratio: Int): Float = when (ratio)
        {
            1 -> 4f / 3f
            2 -> 9f / 16f
            3 -> 16f / 9f
            else -> 1f
        }
    }
}
