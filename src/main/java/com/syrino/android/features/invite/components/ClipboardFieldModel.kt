/*
 * Holds what a clipboard field reads when it renders. The defaults give a grey field, a copy-link
 * label, no icon and an after-copy action that does nothing. Java callers can chain the set
 * methods.
 */
package com.syrino.android.features.invite.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A field showing a text (such as a referral link) with a button that copies it to the clipboard.
 */
class ClipboardFieldModel : BaseComponentModel<ClipboardFieldModel>() {

    /**
     * Renamed for Java so this setter does not clash with the chainable setTextToCopy below, which
     * has the same JVM name and parameter.
     */
    @set:JvmName("assignTextToCopy")
    var textToCopy: String = ""

    @set:JvmName("assignFieldBackgroundColor")
    var fieldBackgroundColor: MNColor = MNColor.grey_2
    var textColor: MNColor = MNColor.grey_7
    var buttonColor: MNColor = MNColor.color_5
    var copyButtonText: MNString = MNString.fromStringRes(R.string.copy_link)
    var copyButtonIcon: Int? = null
    var successMessage: MNString = MNString.fromStringRes(R.string.copied_to_clipboard)
    @set:JvmName("assignOnAfterCopied")
    var onAfterCopied: MNAction = MNAction { }

    /**
     * Returns the model so calls can chain, for example
     * setTextToCopy(link).setOnAfterCopied(action).
     */
    fun setTextToCopy(text: String): ClipboardFieldModel = apply { textToCopy = text }

    fun setFieldBackgroundColor(color: MNColor): ClipboardFieldModel = apply { fieldBackgroundColor = color }

    fun setOnAfterCopied(action: MNAction): ClipboardFieldModel = apply { onAfterCopied = action }

    // The screens name the copied text fieldText or text.
    var fieldText: String
        get() = textToCopy
        set(value) { textToCopy = value }

    /**
     * fieldText and text store nothing of their own; writing either one changes textToCopy.
     */
    var text: String
        get() = textToCopy
        set(value) { textToCopy = value }
}
