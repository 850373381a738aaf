/*
 * Holds a title bar button's text and style number; its icon goes through the base model's image
 * setter. Changing text or style marks the model dirty.
 */
package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

class ButtonGutterModel : BaseGutterModel<ButtonGutterModel>()
{
    var text: MNString = MNString.EMPTY
        private set

    /**
     * The button style, with the values of LegacyButtonModel.
     */
    var style: Int = 100
        private set

    fun setText(text: MNString): ButtonGutterModel
    {
        this.text = text
        markDirty()
        return this
    }

    /**
     * Wraps the resource id in an MNString, so both overloads store the same kind of value and
     * both mark the model dirty.
     */
    fun setText(@StringRes textId: Int): ButtonGutterModel = setText(MNString.fromStringRes(textId))

    fun setIconBackArrow(): ButtonGutterModel = setIconImage(R.drawable.arrow_back_24)

    fun setStyle(style: Int): ButtonGutterModel
    {
        this.style = style
        markDirty()
        return this
    }
}
