package com.syrino.android.features.search.styles

import androidx.annotation.StyleRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Colours and text styles of the search screen's initial header, worked out from the space theme.
 */
interface SearchInitialStateHeaderComponentStyle
{
    fun computeHeaderContainerColor(themeData: ThemeData): MNColor

    fun computeIconColor(themeData: ThemeData): MNColor

    @StyleRes
    fun computeHeaderMainTextStyle(themeData: ThemeData): Int

    @StyleRes
    fun computeDescriptionTextStyle(themeData: ThemeData): Int
}
