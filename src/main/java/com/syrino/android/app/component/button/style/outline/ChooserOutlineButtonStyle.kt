package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * The two large choices of the onboarding chooser (create / search a community): a faint white
 * fill inside a translucent white stroke, white text; light spinner.
 */
class ChooserOutlineButtonStyle : BaseOutlineButtonStyle() {
    override fun computeBackgroundColor(theme: ThemeData) = MNColor.white_alpha15
    override fun computeStrokeColor(theme: ThemeData) = MNColor.white_alpha44
    override fun computeTextColor(theme: ThemeData) = MNColor.white
    override fun computeIconColor(theme: ThemeData) = MNColor.white
    override fun computeSpinnerColor(theme: ThemeData) = 0
}
