package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * White stroke and white text on the (dark, themed) onboarding background, whatever the theme's
 * button color; light spinner.
 */
class SimpleWhiteOutlineButtonStyle : BaseOutlineButtonStyle() {
    override fun computeStrokeColor(theme: ThemeData) = MNColor.white
    override fun computeTextColor(theme: ThemeData) = MNColor.white
    override fun computeIconColor(theme: ThemeData) = MNColor.white
    override fun computeSpinnerColor(theme: ThemeData) = 0
}
