package com.syrino.android.app.component.button.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * A fill button that looks inactive whatever the theme: dark grey fill and white text (readable at
 * the disabled button's half opacity), light spinner.
 * Sign-up swaps it with [FillButtonStyle] while its form is incomplete.
 */
class DisabledFillButtonStyle : FillButtonStyle() {
    override fun computeBackgroundColor(theme: ThemeData) = MNColor.grey_1
    override fun computeTextColor(theme: ThemeData) = MNColor.white
    override fun computeIconColor(theme: ThemeData) = MNColor.white
    override fun computeSpinnerColor(theme: ThemeData) = 0
}
