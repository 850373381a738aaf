package com.syrino.android.app.component.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

/**
 * How an [EditComponent] looks in one state (default, focused, error, success): text styles and
 * paddings of the input, hint, float title, messages and input-limit counter, and the colours
 * worked out from the theme of the space it is in. Implementations live in
 * features.onboarding.component.edit.
 */
interface EditComponentStyle {
    val inputTextStyleResId: Int
    val inputPadding: Dimens
    val inputBackgroundResId: Int
    val inputMinHeightResId: Int

    val floatLayoutMargins: Dimens
    val floatTextIsAllCaps: Boolean
    val floatTextStyleResId: Int

    val hintTextStyleResId: Int
    val hintIsAllCaps: Boolean
    val hintPadding: Dimens

    val rightIconMargins: Dimens

    val leftMessageTextStyleResId: Int
    val rightMessageTextStyleResId: Int
    val removeLeftMessage: Boolean
    val clearLeftMessageOnFocusLost: Boolean
    val clearLeftMessageOnFocusGain: Boolean
    val removeRightMessage: Boolean

    val inputLimitTextStyleResId: Int

    /** The float title stays shown even while the input is blank. */
    val hasFixedFields: Boolean

    /** 0 for no minimum. */
    val minLines: Int

    fun computeFloatTextColor(themeData: ThemeData): MNColor
    fun computeHintTextColor(themeData: ThemeData): MNColor
    fun computeInputStroke(themeData: ThemeData): Stroke
    fun computeInputTextColor(themeData: ThemeData): MNColor
    fun computeInputBackgroundColor(themeData: ThemeData): MNColor
    fun computeLeftMessageTextColor(themeData: ThemeData): MNColor
    fun computeRightMessageTextColor(themeData: ThemeData): MNColor
    fun computeInputLimitTextColor(themeData: ThemeData): MNColor
    fun computeInputLimitWarningTextColor(themeData: ThemeData): MNColor
    fun computeRightIconColor(themeData: ThemeData): MNColor
}
