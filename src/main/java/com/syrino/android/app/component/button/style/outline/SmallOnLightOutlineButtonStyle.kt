/*
 * Same colours as OnLightOutlineButtonStyle, but it declares buttonSize 1 instead of the base's 0.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

class SmallOnLightOutlineButtonStyle :BaseOutlineButtonStyle() {

    /**
     * This stored value replaces the base getter, which Kotlin allows because overriding members
     * stay open.
     */
    override val buttonSize = 1

    override fun computeStrokeColor(theme: ThemeData) = MNColor.text_on_light

    override fun computeTextColor(theme: ThemeData) =
        MNColor.text_on_light

    override fun computeSpinnerColor(theme: ThemeData) = 1
}
