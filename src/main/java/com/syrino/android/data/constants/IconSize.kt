package com.syrino.android.data.constants

import android.view.View
import androidx.annotation.IntDef

/**
 * The icon sizes, in dp, that badges may override their icons with.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(12, 16, 20, 24, 32, 40, 48)
annotation class IconSize
{
    companion object
    {
        fun isValidSize(size: Int?): Boolean = size != null && size in intArrayOf(12, 16, 20, 24, 32, 40, 48)

        /**
         * The size in pixels for the view's screen.
         */
        fun getDimenFromIconSize(view: View, @IconSize size: Int): Int =
            (size * view.resources.displayMetrics.density + 0.5f).toInt()
    }
}
