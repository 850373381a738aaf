package com.syrino.android.data.constants

import androidx.annotation.IntDef

/**
 * Dropdown styles: 0 on a light background, 1 on a dark one.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(0, 1)
annotation class DropdownStyle
{
    companion object
    {
        /**
         * Maps a contrast style (0 light, 1 dark) to the dropdown style for it.
         */
        fun fromContrast(contrastStyle: Int): Int = if (contrastStyle == 1) 1 else 0
    }
}
