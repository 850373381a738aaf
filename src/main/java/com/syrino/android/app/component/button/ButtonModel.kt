package com.syrino.android.app.component.button

import androidx.annotation.DrawableRes
import com.syrino.android.app.component.HeightAdjustableModel
import com.syrino.android.app.component.WidthAdjustableModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The model of a [ButtonComponent]: its text, optional icon and the [ButtonComponentStyle] that
 * colours it from the model's theme. Busy shows a spinner in place of the text; disabled greys it.
 */
open class ButtonModel(text: MNString = MNString.EMPTY) : BaseComponentModel<ButtonModel>(),
    HeightAdjustableModel, WidthAdjustableModel, com.syrino.android.app.component.HorizontallyAdjustableModel
{
    /** Where a wrap-content button sits across its parent. */
    override var horizontalAnchor: com.syrino.android.app.component.HorizontalAlignment =
        com.syrino.android.app.component.HorizontalAlignment.LEFT

    var buttonText: MNString = text

    open var componentStyle: ButtonComponentStyle = FillButtonStyle()

    @DrawableRes
    var iconRes: Int = 0

    /** Put the icon after the text instead of before it. */
    var iconAtEnd: Boolean = false

    override var height: MNDimen = MNDimen.EMPTY
    override var minimumHeight: MNDimen = MNDimen.EMPTY
    override var width: MNDimen = MNDimen.EMPTY
    override var minimumWidth: MNDimen = MNDimen.EMPTY

    fun hasIcon(): Boolean = iconRes != 0

    fun setButtonText(text: MNString): ButtonModel
    {
        buttonText = text
        return this
    }

    fun setComponentStyle(style: ButtonComponentStyle): ButtonModel
    {
        componentStyle = style
        return this
    }

    fun setIconRes(@DrawableRes iconRes: Int): ButtonModel
    {
        this.iconRes = iconRes
        return this
    }

    fun clearIcon(): ButtonModel = setIconRes(0)

    /** The width shrinks to the text, as for text buttons placed inline. */
    fun sizeWrapContent(): ButtonModel
    {
        width = MNDimen.WRAP_CONTENT
        return this
    }
}
