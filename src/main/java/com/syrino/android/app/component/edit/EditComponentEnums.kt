package com.syrino.android.app.component.edit

import android.text.InputType
import android.view.inputmethod.EditorInfo

/** The keyboard and masking of an edit field, as an [InputType] value in [style]. */
enum class EditComponentInputStyle(val style: Int) {
    TEXT(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES),
    NAME(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_FLAG_CAP_WORDS),
    CAP_WORDS(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS),
    EMAIL(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
    PASSWORD(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD),
    PASSWORD_VISIBLE(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD),
    MULTILINE(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES),
    NUMBER(InputType.TYPE_CLASS_NUMBER),
    /** Digits typed through an input mask that adds its own separators (card number, expiry). */
    FORMATTED_NUMBER(InputType.TYPE_CLASS_PHONE),
    PHONE(InputType.TYPE_CLASS_PHONE),
    URL(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI);

    val isPassword: Boolean get() = this == PASSWORD || this == PASSWORD_VISIBLE
}

/** The keyboard's action key of an edit field, as an [EditorInfo] IME action in [action]. */
enum class EditComponentImeOptions(val action: Int) {
    ACTION_UNSPECIFIED(EditorInfo.IME_ACTION_UNSPECIFIED),
    ACTION_NONE(EditorInfo.IME_ACTION_NONE),
    ACTION_GO(EditorInfo.IME_ACTION_GO),
    ACTION_SEARCH(EditorInfo.IME_ACTION_SEARCH),
    ACTION_SEND(EditorInfo.IME_ACTION_SEND),
    ACTION_NEXT(EditorInfo.IME_ACTION_NEXT),
    ACTION_DONE(EditorInfo.IME_ACTION_DONE);

    companion object {
        @JvmStatic
        fun fromAction(action: Int): EditComponentImeOptions =
            values().firstOrNull { it.action == action } ?: ACTION_UNSPECIFIED
    }
}

/**
 * What the icon at the end of an edit field does: nothing (no icon), clear the input, or toggle
 * password visibility. SHOW_PASSWORD is the state where the password is shown (clicking hides it),
 * HIDE_PASSWORD the state where it is masked (clicking shows it).
 */
enum class EditComponentRightIconBehavior {
    NONE,
    CLEAR_INPUT,
    SHOW_PASSWORD,
    HIDE_PASSWORD;

    val hasIcon: Boolean get() = this != NONE
}

/**
 * Input masks (input-mask notation: [0] a digit, [9] an optional digit, [-] an optional letter or
 * digit, {x} a literal kept in the formatted value) of common payment fields.
 */
enum class EditComponentCannedMasks(val mask: String) {
    CREDIT_CARD_NUMBER("[0000] [0000] [0000] [0000]"),
    CREDIT_CARD_CVC("[0009]"),
    DATE_MM_SLASH_YY("[00]{/}[00]"),
    POSTAL_CODE("[----------]"),
    PHONE_NUMBER("[000]-[000]-[0000]");
}
