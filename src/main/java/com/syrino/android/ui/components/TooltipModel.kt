/*
 * Stores a tooltip's text, text color, box color and horizontal anchor. Callers can read these
 * values but change them only through setters that return the same instance, so calls can be
 * chained. applyStyle changes both colors together, chosen by a numeric style id. The companion
 * factories pair a percentage template string with a style to build price-saving labels.
 */
package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class TooltipModel : BaseComponentModel<TooltipModel>()
{
    var tipText = MNString.EMPTY
        private set

    var textColor = MNColor.white
        private set

    var boxColor = MNColor.grey_2
        private set

    var xPosition = 0
        private set

    /**
     * TooltipComponent only sets the text when this returns true.
     */
    fun hasTipText(): Boolean = tipText.isNotBlank()

    fun setTipText(text: String): TooltipModel
    {
        tipText = MNString.fromString(text)
        return this
    }

    fun setTipText(@StringRes stringId: Int): TooltipModel
    {
        tipText = MNString.fromStringRes(stringId)
        return this
    }

    fun setTipText(text: MNString): TooltipModel
    {
        tipText = text
        return this
    }

    fun setTextColor(color: MNColor): TooltipModel
    {
        textColor = color
        return this
    }

    fun setBoxColor(color: MNColor): TooltipModel
    {
        boxColor = color
        return this
    }

    fun setXPosition(x: Int): TooltipModel
    {
        xPosition = x
        return this
    }

    /**
     * Any id not listed falls back to white on grey_2, the same colors the fields start with.
     */
    fun applyStyle(styleId: Int): TooltipModel
    {
        when (styleId)
        {
            106 ->
            {
                textColor = MNColor.white
                boxColor = MNColor.grey_6
            }
            20 ->
            {
                textColor = MNColor.white
                boxColor = MNColor.color_6
            }
            103 ->
            {
                textColor = MNColor.grey_5
                boxColor = MNColor.grey_3
            }
            else ->
            {
                textColor = MNColor.white
                boxColor = MNColor.grey_2
            }
        }

        return this
    }

    /**
     * Copies the text, both colors and x position from newModel into this instance and returns
     * this. newModel itself is not changed.
     */
    fun copyModel(newModel: TooltipModel): TooltipModel
    {
        tipText = newModel.tipText
        textColor = newModel.textColor
        boxColor = newModel.boxColor
        xPosition = newModel.xPosition
        return this
    }

    companion object
    {
        @JvmStatic
        fun createPriceSave(percentSaved: Int): TooltipModel
        {
            // Style 20 gives white text on color_6.
            return TooltipModel().setTipText(MNString.fromStringRes(R.string.save_percent_template, percentSaved)).applyStyle(20)
        }
        @JvmStatic
        fun createPriceSaveToggle(isBackground: Boolean, isYearly: Boolean, percentSaved: Int): TooltipModel
        {
            // apply returns the new model, so the values returned by the chained setters inside
            // the block are not needed.
            return TooltipModel().apply {
                // Yearly prices use the "saving" template and style 20 whatever isBackground is.
                // Otherwise the "save" template gets style 103 (grey_5 on grey_3) when
                // isBackground is true, and style 106 (white on grey_6) when it is false.
                if (isYearly) {
                    setTipText(MNString.fromStringRes(R.string.saving_percent_template, percentSaved)).applyStyle(20)
                } else {
                    setTipText(MNString.fromStringRes(R.string.save_percent_template, percentSaved))
                    if (isBackground) {
                        applyStyle(103)
                    } else {
                        applyStyle(106)
                    }
                }
            }
        }
    }
}
