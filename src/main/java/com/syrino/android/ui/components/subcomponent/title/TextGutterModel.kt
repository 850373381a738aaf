/*
 * Holds a title bar gutter item's text; setting it marks the model dirty.
 */
package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.models.strings.MNString

class TextGutterModel : BaseGutterModel<TextGutterModel>()
{
    var text: MNString = MNString.EMPTY
        private set

    fun setText(text: MNString): TextGutterModel
    {
        this.text = text
        markDirty()
        return this
    }
}
