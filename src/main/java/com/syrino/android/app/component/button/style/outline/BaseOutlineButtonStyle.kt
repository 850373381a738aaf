/*
 * Shared outline look: a transparent fill, a border in the theme's button colour and text in the
 * theme's on-white button text colour, with the same text style and sizes as FillButtonStyle.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import app.ui.ButtonDimens

abstract class BaseOutlineButtonStyle : ButtonComponentStyle {
    override val textStyleResId = R.style.TextStyle3
    override val iconSize = Int.MIN_VALUE
    override val iconTextPadding = MNDimen.ZERO
    override val buttonSize
        get() = 0
    /**
     * This is a getter, so ButtonDimens is asked on every read and is handed the concrete subclass
     * instance.
     */
    override val cornerRadius
        get() = ButtonDimens.getButtonPaddingRes(this)
    override val textIsAllCaps = false

    override fun computeBackgroundColor(theme: ThemeData) = MNColor.transparent
    override fun computeStrokeColor(theme: ThemeData) =
        theme.buttonColor
    override fun computeTextColor(theme: ThemeData) =
        theme.buttonTextOnWhiteBackground
    override fun computeIconColor(theme: ThemeData) = MNColor.EMPTY
    /**
     * FillButtonStyle gives this same value to a light button colour.
     */
    override fun computeSpinnerColor(theme: ThemeData) = 1
}
