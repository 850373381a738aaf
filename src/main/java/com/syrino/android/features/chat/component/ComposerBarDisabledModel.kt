/*
 * Holds the single piece of state the disabled composer bar reads: its message. The message starts
 * empty and changes only through these setters, each of which returns the same model so calls can
 * be chained.
 */
package com.syrino.android.features.chat.component

import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ComposerBarDisabledModel : BaseComponentModel<ComposerBarDisabledModel>() {
    var message: MNString = MNString.EMPTY
        private set

    /**
     * Resets to MNString.EMPTY, the same value a new model starts with.
     */
    fun clearMessage(): ComposerBarDisabledModel = setMessage(MNString.EMPTY)

    fun setMessage(text: MNString): ComposerBarDisabledModel = apply {
        message = text
    }

    fun setMessageRes(@StringRes stringId: Int): ComposerBarDisabledModel = apply {
        message = MNString.fromStringRes(stringId)
    }

    fun setMessage(text: String): ComposerBarDisabledModel = apply {
        message = MNString.fromString(text)
    }
}
