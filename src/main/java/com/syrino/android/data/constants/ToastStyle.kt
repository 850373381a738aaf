/*
 * Turns a toast style string into the text and background colors the toast is drawn with; strings
 * outside the three styles get the defaults.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import com.syrino.android.app.models.colors.MNColor

/**
 * The styles of a toast.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef("info", "warning", "error")
annotation class ToastStyle
{
    companion object
    {
        fun getTextColor(@ToastStyle style: String): MNColor = MNColor.fromString(if (style == "warning") "#000000" else "#FFFFFF")

        // Both "info" and any unknown style fall to the last branch.
        fun getBackgroundColor(@ToastStyle style: String): MNColor = when (style)
        {
            "warning" -> MNColor.fromString("#FFC107")
            "error" -> MNColor.fromString("#D32F2F")
            else -> MNColor.fromString("#323232")
        }
    }
}
