/*
 * Fixed-colour fill style: a white background with grey_3 text and icon whatever the theme, so the
 * parent's empty-theme brand fallback never applies here.
 */
package com.syrino.android.app.component.button.style.fill

import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

class WhiteGrey3FillButtonStyle : FillButtonStyle() {
    override fun computeBackgroundColor(theme: ThemeData) = MNColor.white
    override fun computeTextColor(theme: ThemeData) = MNColor.grey_3
    override fun computeIconColor(theme: ThemeData) = MNColor.grey_3
    override fun computeSpinnerColor(theme: ThemeData) = 1
}
