package com.syrino.android.app.component.edit

import android.view.KeyEvent
import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.component.edit.EditComponentOnboardingStyle
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import timber.log.Timber

/**
 * The model of an [EditComponent]: the text typed (kept here on every change), hint, float title,
 * the left (error/success) and right (action) messages under the field, keyboard settings, input
 * limit, mask and pattern, and the styles used for the default, focused, error and success states.
 *
 * Handlers: [textChangeHandler] gets the new text after each change, [editorActionHandler] the IME
 * action id and key event (a Boolean result says whether the action was consumed), and
 * [onFocusChangedHandler] this model and whether the field now has focus.
 */
open class EditModel : BaseComponentModel<EditModel>()
{
    var inputText: MNString = MNString.EMPTY
    var hintText: MNString = MNString.EMPTY
    var titleText: MNString = MNString.EMPTY
    var leftMessageText: MNString = MNString.EMPTY
    var rightMessageText: MNString = MNString.EMPTY

    var hasError: Boolean = false
    var isSuccessfullyValidated: Boolean = false
    var hasFocus: Boolean = false
        private set

    var defaultComponentStyle: EditComponentStyle = EditComponentOnboardingStyle()
    var focusedComponentStyle: EditComponentStyle? = null
    var errorComponentStyle: EditComponentStyle? = null
    var successComponentStyle: EditComponentStyle? = null

    var inputStyle: EditComponentInputStyle = EditComponentInputStyle.TEXT
    var imeOptions: EditComponentImeOptions = EditComponentImeOptions.ACTION_DONE
    var rightIconBehavior: EditComponentRightIconBehavior = EditComponentRightIconBehavior.NONE

    /** 0 for no limit. */
    var inputLimit: Int = 0
    var showInputLimit: Boolean = false

    /** An input-mask format (see [EditComponentCannedMasks]); empty for none. */
    var inputMask: MNString = MNString.EMPTY
    /** Store the masked text with its literals (true) or only the extracted value (false). */
    var keepMaskFormat: Boolean = true

    /** A regular expression the whole input must match; empty for none. */
    var pattern: String = ""
    var isPatternMatched: Boolean = false
        private set

    /** Store the input without surrounding whitespace. */
    var autoTrim: Boolean = false

    @get:JvmName("isAutoTrimAlias")
    @set:JvmName("setAutoTrimAlias")
    var isAutoTrim: Boolean
        get() = autoTrim
        set(value) { autoTrim = value }

    var textChangeHandler: MNConsumer<String>? = null
    var editorActionHandler: ((Int, KeyEvent?) -> Any?)? = null
    var onFocusChangedHandler: ((EditModel, Boolean) -> Unit)? = null
    var rightMessageHandler: MNAction? = null
    var inputPatternValidationHandler: MNConsumer<Boolean>? = null

    // region State

    /**
     * The style for the current state: error before success before focus, else the default. A
     * state without its own style uses the default.
     */
    val componentStyle: EditComponentStyle
        get() = when
        {
            hasError -> errorComponentStyle ?: defaultComponentStyle
            isSuccessfullyValidated -> successComponentStyle ?: defaultComponentStyle
            hasFocus -> focusedComponentStyle ?: defaultComponentStyle
            else -> defaultComponentStyle
        }

    val hasInputText: Boolean get() = inputText.isNotBlank()
    val hasHintText: Boolean get() = hintText.isNotBlank()
    val hasTitleText: Boolean get() = titleText.isNotBlank()
    val hasLeftMessageText: Boolean get() = leftMessageText.isNotBlank()
    val hasRightMessageText: Boolean get() = rightMessageText.isNotBlank()
    val hasInputLimit: Boolean get() = inputLimit > 0
    val hasInputMask: Boolean get() = inputMask.isNotBlank()
    val hasPattern: Boolean get() = pattern.isNotBlank()

    fun isPatternMatchTest(text: String): Boolean =
        !hasPattern || runCatching { Regex(pattern).matches(text) }.getOrElse {
            Timber.w(it, "Invalid edit pattern '%s'", pattern)
            false
        }

    // endregion

    // region Setters (chainable)

    fun setInputText(text: MNString): EditModel = apply { inputText = text }

    fun setInputText(text: String?): EditModel = setInputText(MNString.fromString(text ?: ""))

    fun clearInputText(): EditModel = setInputText(MNString.EMPTY)

    fun setHintText(text: MNString): EditModel = apply { hintText = text }

    fun setHintText(@StringRes textId: Int): EditModel = setHintText(MNString.fromStringRes(textId))

    fun setTitleText(text: MNString): EditModel = apply { titleText = text }

    fun setTitleText(@StringRes textId: Int): EditModel = setTitleText(MNString.fromStringRes(textId))

    fun setLeftMessageText(text: MNString): EditModel = apply { leftMessageText = text }

    fun setRightMessageText(text: MNString): EditModel = apply { rightMessageText = text }

    fun setHasError(hasError: Boolean): EditModel = apply { this.hasError = hasError }

    fun setSuccessfullyValidated(validated: Boolean): EditModel = apply { isSuccessfullyValidated = validated }

    fun setDefaultComponentStyle(style: EditComponentStyle): EditModel = apply { defaultComponentStyle = style }

    fun setFocusedComponentStyle(style: EditComponentStyle?): EditModel = apply { focusedComponentStyle = style }

    fun setErrorComponentStyle(style: EditComponentStyle?): EditModel = apply { errorComponentStyle = style }

    fun setSuccessComponentStyle(style: EditComponentStyle?): EditModel = apply { successComponentStyle = style }

    fun setInputStyle(style: EditComponentInputStyle): EditModel = apply { inputStyle = style }

    fun setImeOptions(options: EditComponentImeOptions): EditModel = apply { imeOptions = options }

    fun setRightIconBehavior(behavior: EditComponentRightIconBehavior): EditModel = apply { rightIconBehavior = behavior }

    fun setInputLimit(limit: Int): EditModel = apply { inputLimit = limit }

    fun setShowInputLimit(show: Boolean): EditModel = apply { showInputLimit = show }

    fun setInputMask(mask: MNString, keepFormat: Boolean = keepMaskFormat): EditModel = apply {
        inputMask = mask
        keepMaskFormat = keepFormat
    }

    fun setPattern(regex: String): EditModel = apply { pattern = regex }

    /** Sets the message under the field with the error state on (default) or off, and re-renders. */
    @JvmOverloads
    fun setLeftMessageErrorAndSignal(text: MNString, hasError: Boolean = true): EditModel
    {
        leftMessageText = text
        this.hasError = hasError
        markDirty()
        return this
    }

    /** Clears the error message and state and re-renders. */
    fun clearLeftMessageErrorAndSignal(): EditModel
    {
        leftMessageText = MNString.EMPTY
        hasError = false
        markDirty()
        return this
    }

    // endregion

    // region Handlers

    fun setTextChangeHandler(handler: MNConsumer<String>?): EditModel = apply { textChangeHandler = handler }

    /** The handler gets this model and the new text. */
    fun setTextChangeHandler(handler: MNBiConsumer<in EditModel, in String>): EditModel = apply {
        textChangeHandler = MNConsumer { text -> handler.accept(this, text) }
    }

    /** TextWatcher.onTextChanged form: the new text, start, before and count (start 0, whole text). */
    fun setTextChangeHandler(handler: (CharSequence?, Int, Int, Int) -> Unit): EditModel = apply {
        textChangeHandler = MNConsumer { text -> handler(text, 0, 0, text.length) }
    }

    fun setEditorActionHandler(handler: ((Int, KeyEvent?) -> Any?)?): EditModel = apply { editorActionHandler = handler }

    /** A handler that ignores the action id; the action counts as consumed. */
    fun setEditorActionHandler(handler: () -> Any?): EditModel = apply {
        editorActionHandler = { _, _ ->
            handler()
            true
        }
    }

    fun setOnFocusChangedHandler(handler: MNConsumer<Boolean>): EditModel = apply {
        onFocusChangedHandler = { _, focused -> handler.accept(focused) }
    }

    fun setOnFocusChangedHandler(handler: (EditModel, Boolean) -> Unit): EditModel = apply { onFocusChangedHandler = handler }

    fun setRightMessageHandler(handler: MNAction?): EditModel = apply { rightMessageHandler = handler }

    fun setInputPatternValidationHandler(handler: MNConsumer<Boolean>?): EditModel = apply { inputPatternValidationHandler = handler }

    fun signalTextChanged(text: String)
    {
        MNCallback.safeInvoke(textChangeHandler, text)
    }

    /** @return whether the handler consumed the action (a handler returning no Boolean does not). */
    fun signalEditorAction(actionId: Int, event: KeyEvent?): Boolean
    {
        val handler = editorActionHandler ?: return false
        return try
        {
            handler(actionId, event) as? Boolean ?: false
        }
        catch (e: Exception)
        {
            Timber.e(e, "Edit editor action handler failed")
            false
        }
    }

    fun signalFocusChanged(focused: Boolean)
    {
        hasFocus = focused
        val style = componentStyle
        if ((focused && style.clearLeftMessageOnFocusGain) || (!focused && style.clearLeftMessageOnFocusLost))
        {
            leftMessageText = MNString.EMPTY
        }
        onFocusChangedHandler?.invoke(this, focused)
    }

    fun signalRightMessageClicked()
    {
        MNCallback.safeInvoke(rightMessageHandler)
    }

    fun markInputPatternValidationChanged(matched: Boolean)
    {
        if (matched != isPatternMatched)
        {
            isPatternMatched = matched
            MNCallback.safeInvoke(inputPatternValidationHandler, matched)
        }
    }

    // endregion
}
