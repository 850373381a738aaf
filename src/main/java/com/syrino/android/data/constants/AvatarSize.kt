package com.syrino.android.data.constants

import androidx.annotation.IntDef

/**
 * The avatar sizes, in dp, that AvatarView draws.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(16, 24, 30, 40, 56, 64, 96)
annotation class AvatarSize
{
    companion object
    {
        fun isValidSize(size: Int): Boolean = size in intArrayOf(16, 24, 30, 40, 56, 64, 96)
    }
}
