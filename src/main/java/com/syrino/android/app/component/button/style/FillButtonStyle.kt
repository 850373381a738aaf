package com.syrino.android.app.component.button.style

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import app.ui.ButtonDimens

/**
 * Background and text follow the theme's button colors. The stroke and icon colors stay empty, so
 * subclasses override only what differs.
 */
open class FillButtonStyle : ButtonComponentStyle {
    override val textStyleResId = R.style.TextStyle3
    override val iconSize = Int.MIN_VALUE
    override val iconTextPadding = MNDimen.ZERO
    override val buttonSize
        get() = 0
    /**
     * A getter is evaluated on each read, after subclass fields are set, and it passes this
     * finished instance.
     */
    override val cornerRadius
        get() = ButtonDimens.getButtonPaddingRes(this)
    override val textIsAllCaps = false

    // A theme without colours (no network yet, as in creating one) falls back to the brand colour.
    override fun computeBackgroundColor(theme: ThemeData) =
        if (theme.isEmpty) MNColor.fromColorRes(R.color.primary_brand_color) else theme.buttonColor
    override fun computeStrokeColor(theme: ThemeData) = MNColor.EMPTY
    override fun computeTextColor(theme: ThemeData) =
        if (theme.isEmpty) MNColor.white else theme.textOnButtonColor
    override fun computeIconColor(theme: ThemeData) = MNColor.EMPTY

    // A light button gets the dark spinner (1), otherwise the light one (0)
    override fun computeSpinnerColor(theme: ThemeData) =
        if (theme.isButtonColorLight) 1 else 0
}
