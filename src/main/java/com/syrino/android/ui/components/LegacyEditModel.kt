/*
 * Holds text-field state as MNString texts, a plain pattern string and resource ids, each with a
 * has-check that treats blank text, id 0 or a limit of 0 or less as absent. Setters return the
 * model for chaining. The String and resource-id overloads wrap their argument in an MNString and
 * then call the MNString setter.
 */
package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The model of a text field: its text, title, hint and error texts, optional icons and badge,
 * an input mask or pattern, and an input limit.
 */
class LegacyEditModel : BaseComponentModel<LegacyEditModel>()
{
    var inputText: MNString = MNString.EMPTY
        private set

    var titleText: MNString = MNString.EMPTY
        private set

    var hintText: MNString = MNString.EMPTY
        private set

    /**
     * The setter is renamed on the JVM to avoid clashing with setErrorText(MNString). Unlike
     * setErrorText, assigning the property directly doesn't mark the model dirty.
     */
    @set:JvmName("assignErrorText")
    var errorText: MNString = MNString.EMPTY

    /**
     * A mask such as "[0000] [0000]" that shapes the input as it is typed.
     */
    var inputMask: MNString = MNString.EMPTY
        private set

    /**
     * A regular expression the whole input must match.
     */
    var pattern: String = ""
        private set

    @DrawableRes
    var leftIconResId: Int = 0
        private set

    @DrawableRes
    var rightIconResId: Int = 0
        private set

    var badge: BadgeModel? = null
        private set

    var hasClearButton: Boolean = false
        private set

    /**
     * 0 means no limit.
     */
    var inputLimit: Int = 0
        private set

    var showInputLimit: Boolean = false
        private set

    /**
     * Blank counts as empty: input of "  " reports hasInputText false, and the same holds for the
     * other text checks.
     */
    val hasInputText: Boolean get() = inputText.isNotBlank()
    val hasTitleText: Boolean get() = titleText.isNotBlank()
    val hasHintText: Boolean get() = hintText.isNotBlank()
    val hasErrorText: Boolean get() = errorText.isNotBlank()
    val hasInputMask: Boolean get() = inputMask.isNotBlank()
    val hasPattern: Boolean get() = pattern.isNotBlank()
    val hasLeftIcon: Boolean get() = leftIconResId != 0
    val hasRightIcon: Boolean get() = rightIconResId != 0
    val hasBadge: Boolean get() = badge != null
    /**
     * A negative limit counts as no limit, the same as 0.
     */
    val hasInputLimit: Boolean get() = inputLimit > 0

    fun setInputText(text: MNString): LegacyEditModel = apply { inputText = text; markDirty() }

    /**
     * A null string becomes empty text, so hasInputText turns false.
     */
    fun setInputText(text: String?): LegacyEditModel = setInputText(MNString.fromString(text ?: ""))

    /**
     * Same as setting empty text, including the dirty mark.
     */
    fun clearInputText(): LegacyEditModel = setInputText(MNString.EMPTY)

    fun setTitleText(text: MNString): LegacyEditModel = apply { titleText = text; markDirty() }

    fun setTitleText(text: String?): LegacyEditModel = setTitleText(MNString.fromString(text ?: ""))

    fun setTitleText(@StringRes textId: Int): LegacyEditModel = setTitleText(MNString.fromStringRes(textId))

    fun setHintText(text: MNString): LegacyEditModel = apply { hintText = text; markDirty() }

    fun setHintText(text: String?): LegacyEditModel = setHintText(MNString.fromString(text ?: ""))

    fun setHintText(@StringRes textId: Int): LegacyEditModel = setHintText(MNString.fromStringRes(textId))

    fun setErrorText(text: MNString): LegacyEditModel = apply { errorText = text; markDirty() }

    fun setErrorText(@StringRes textId: Int): LegacyEditModel = setErrorText(MNString.fromStringRes(textId))

    /**
     * Clears the error and marks the model dirty, just as setErrorText with empty text would.
     */
    fun clearErrorText(): LegacyEditModel = apply { errorText = MNString.EMPTY; markDirty() }

    fun setClearButton(): LegacyEditModel = apply { hasClearButton = true }

    /**
     * The limit is stored as given; hasInputLimit decides whether it applies.
     */
    fun setInputLimit(limit: Int): LegacyEditModel = apply { inputLimit = limit }

    fun setShowInputLimit(show: Boolean): LegacyEditModel = apply { showInputLimit = show }
}
