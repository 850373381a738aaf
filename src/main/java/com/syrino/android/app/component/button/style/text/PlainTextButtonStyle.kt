/*
 * Base for text-only buttons: transparent background and border, with text and icon both in the
 * theme's on-white button text colour. Unlike the fill and outline bases, it sets no buttonSize.
 */
package com.syrino.android.app.component.button.style.text

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import app.ui.ButtonDimens

abstract class PlainTextButtonStyle : ButtonComponentStyle {
    /**
     * This is a getter, so it is recomputed on each read with the concrete subclass passed in.
     */
    override val cornerRadius
        get() = ButtonDimens.getButtonPaddingRes(this)
    override val textIsAllCaps = false
    override val textStyleResId: Int = R.style.TextStyle3
    override val iconSize: Int = Int.MIN_VALUE
    override val iconTextPadding: MNDimen = MNDimen.ZERO

    override fun computeBackgroundColor(theme: ThemeData) = MNColor.transparent
    override fun computeStrokeColor(theme: ThemeData) = MNColor.transparent
    override fun computeTextColor(theme: ThemeData) = theme.buttonTextOnWhiteBackground
    /**
     * The icon follows the text colour here, whereas the outline base leaves its icon colour
     * EMPTY.
     */
    override fun computeIconColor(theme: ThemeData) = theme.buttonTextOnWhiteBackground
    override fun computeSpinnerColor(theme: ThemeData) = 1
}
