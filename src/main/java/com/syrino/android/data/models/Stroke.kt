package com.syrino.android.data.models

import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor

/**
 * A border: its width (a dimension resource) and colour. The empty stroke draws nothing.
 */
class Stroke private constructor(@DimenRes val widthRes: Int, val color: MNColor)
{
    val isEmpty: Boolean
        get() = widthRes == 0

    companion object
    {
        @JvmStatic
        fun create(@DimenRes widthRes: Int, color: MNColor): Stroke = Stroke(widthRes, color)

        @JvmStatic
        fun createDefaultWidth(color: MNColor): Stroke = Stroke(R.dimen.pixel_1dp, color)

        @JvmStatic
        fun empty(): Stroke = Stroke(0, MNColor.EMPTY)
    }
}
