package com.syrino.android.app.component.searchbar

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/** How a [SearchBarComponent] looks: its box, text, hint and icon colours and text style. */
interface SearchBarStyle {
    val textStyleResId: Int
    /** A dimension resource; 0 for square corners. */
    val cornerRadiusResId: Int

    fun computeBackgroundColor(theme: ThemeData): MNColor
    fun computeTextColor(theme: ThemeData): MNColor
    fun computeHintColor(theme: ThemeData): MNColor
    fun computeIconColor(theme: ThemeData): MNColor
}
