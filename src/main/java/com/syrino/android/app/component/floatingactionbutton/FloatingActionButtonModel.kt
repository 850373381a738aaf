package com.syrino.android.app.component.floatingactionbutton

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The model of a [FloatingActionButtonComponent]: its icon and which colours it takes (the theme's
 * button colour with the text-on-button colour for the icon, or white with a dark icon).
 */
open class FloatingActionButtonModel : BaseComponentModel<FloatingActionButtonModel>()
{
    enum class ColorTheme
    {
        /** The theme's button colour, icon in its text-on-button colour. */
        THEME,
        /** White, icon in dark grey. */
        WHITE;

        fun computeBackgroundColor(theme: ThemeData): MNColor = when (this)
        {
            THEME -> theme.buttonColor
            WHITE -> MNColor.white
        }

        fun computeIconColor(theme: ThemeData): MNColor = when (this)
        {
            THEME -> theme.textOnButtonColor
            WHITE -> MNColor.grey_1
        }
    }

    @DrawableRes
    var iconId: Int = 0

    var colorTheme: ColorTheme = ColorTheme.THEME

    fun setIconId(@DrawableRes iconId: Int): FloatingActionButtonModel = apply { this.iconId = iconId }

    fun setColorTheme(colorTheme: ColorTheme): FloatingActionButtonModel = apply { this.colorTheme = colorTheme }
}
