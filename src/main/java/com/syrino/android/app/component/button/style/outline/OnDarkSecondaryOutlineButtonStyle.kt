/*
 * Dark-background outline with a grey_5 border, whose text also uses grey_5 unless the theme's
 * button colour is light.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

class OnDarkSecondaryOutlineButtonStyle : BaseOutlineButtonStyle() {

    val secondaryColor = MNColor.grey_5

    override fun computeStrokeColor(theme: ThemeData) = secondaryColor

    /**
     * For example, a light button colour gives theme.buttonColor text, and any other gives grey_5.
     */
    override fun computeTextColor(theme: ThemeData) =
        if (theme.isButtonColorLight) theme.buttonColor else secondaryColor

    override fun computeSpinnerColor(theme: ThemeData) = 0
}
