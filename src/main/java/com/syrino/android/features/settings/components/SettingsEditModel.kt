/*
 * Holds the state of the edit row: inputText is the saved value and dirtyText the text being
 * edited, and commit or revert copies one into the other. The component reports typing through
 * signalTextChanged and asks for a save through signalEditSave.
 */
package com.syrino.android.features.settings.components

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SettingsEditModel : BaseComponentModel<SettingsEditModel>() {
    var title = MNString.EMPTY

    var editorHint = MNString.EMPTY

    var editorLimit = 0

    var toggled = false
    var inputText = ""
    var dirtyText = ""
        private set

    /**
     * With inputText "abc" and typed "abcd", this stays true until commit or revert makes the two
     * equal.
     */
    val isTextDirty get() = inputText != dirtyText
    /**
     * Zero or a negative value means no maximum length is applied to the editor.
     */
    val hasEditorLimit get() = editorLimit > 0

    var onTextChanged: MNConsumer<SettingsEditModel>? = null

    /**
     * The handler gets the model and a consumer it must call with the save result; the component
     * keeps its spinner showing until then.
     */
    var onEditSave: MNBiConsumer<SettingsEditModel, MNConsumer<Boolean>>? = null

    fun commitDirtyText() {
        inputText = dirtyText
    }

    fun revertDirtyText() {
        dirtyText = inputText
    }

    fun setEditorHint(@StringRes stringId: Int) {
        editorHint = MNString.fromStringRes(stringId)
    }

    fun setTitle(@StringRes stringId: Int) {
        title = MNString.fromStringRes(stringId)
    }

    fun signalEditSave(onSaveResult: MNConsumer<Boolean>) {
        MNCallback.safeInvoke(onEditSave, this, onSaveResult)
    }

    fun signalTextChanged(text: String) {
        dirtyText = text
        MNCallback.safeInvoke(onTextChanged, this)
    }
}
