package com.syrino.android.app.component.button

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData

/**
 * How a button component looks: text style, icon and size, corner radius (a dimension resource),
 * and its colours, worked out from the theme of the space it is in. computeSpinnerColor gives 0
 * for the light spinner and 1 for the dark one.
 */
interface ButtonComponentStyle {
    val textStyleResId: Int
    val iconSize: Int
    val iconTextPadding: MNDimen
    val buttonSize: Int
    val cornerRadius: Int
    val textIsAllCaps: Boolean

    fun computeBackgroundColor(theme: ThemeData): MNColor
    fun computeStrokeColor(theme: ThemeData): MNColor
    fun computeTextColor(theme: ThemeData): MNColor
    fun computeIconColor(theme: ThemeData): MNColor
    fun computeSpinnerColor(theme: ThemeData): Int
}
