/*
 * Outline for light backgrounds: border and text both use text_on_light, ignoring the theme, and
 * it restates the base's spinner value 1.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

class OnLightOutlineButtonStyle : BaseOutlineButtonStyle() {
    override fun computeStrokeColor(theme: ThemeData) = MNColor.text_on_light

    override fun computeTextColor(theme: ThemeData) =
        MNColor.text_on_light

    override fun computeSpinnerColor(theme: ThemeData) = 1
}
