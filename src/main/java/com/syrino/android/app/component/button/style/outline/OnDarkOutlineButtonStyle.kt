/*
 * Outline for dark backgrounds: white border and text whatever the theme, with spinner 0, the
 * value FillButtonStyle uses for non-light buttons.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

class OnDarkOutlineButtonStyle : BaseOutlineButtonStyle() {
    override fun computeStrokeColor(theme: ThemeData) = MNColor.white

    override fun computeTextColor(theme: ThemeData) =
        MNColor.white

    override fun computeSpinnerColor(theme: ThemeData) = 0
}
