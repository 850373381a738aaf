/*
 * Supplies a fixed EditComponentStyle for settings inputs with white text. Every compute method
 * ignores its ThemeData argument and returns a constant, so the look never follows the theme. Text
 * appearance comes from the style resource IDs. The input, hint, float-label and left-message
 * colors are set directly. The remaining color hooks return MNColor.EMPTY, and the stroke is
 * Stroke.empty().
 */
package com.syrino.android.features.onboarding.component.edit

import com.syrino.android.R
import com.syrino.android.app.component.edit.EditComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

class EditComponentSettingsDarkStyle : EditComponentStyle {
    override val inputTextStyleResId: Int = R.style.OnBoardingPayment
    override val inputPadding: Dimens = Dimens()
    override val inputBackgroundResId: Int = R.drawable.empty_shape
    override val inputMinHeightResId: Int = R.dimen.pixel_0dp
    override val floatLayoutMargins: Dimens = Dimens()
    override val floatTextStyleResId: Int = R.style.TextStyle6_Grey5_Regular
    override val hintTextStyleResId: Int = R.style.OnboardingPaymentHint
    override val hintPadding: Dimens = Dimens()
    override val rightIconMargins: Dimens = Dimens()
    override val leftMessageTextStyleResId: Int = R.style.TextStyle4_Color14_Regular
    override val rightMessageTextStyleResId: Int = R.style.TextStyle5
    /**
     * Only the right message is removed. removeLeftMessage below stays false, so the left message
     * keeps its color_14 style and color.
     */
    override val removeRightMessage: Boolean = true
    override val inputLimitTextStyleResId: Int = R.style.TextStyle5
    override val hasFixedFields: Boolean = true



    /**
     * The hint is a translucent white, so it stays dimmer than the plain white input text (44% gave
     * 2.9:1 on the purple).
     */
    override fun computeHintTextColor(themeData: ThemeData): MNColor {
        return MNColor.white_alpha80
    }

    override val floatTextIsAllCaps: Boolean
        get() = false

    override val hintIsAllCaps: Boolean
        get() = false

    override val removeLeftMessage: Boolean
        get() = false

    override val minLines: Int
        get() = 0

    /**
     * Both clear flags are false, so neither focus gain nor focus loss is set to clear the left
     * message.
     */
    override val clearLeftMessageOnFocusGain: Boolean
        get() = false

    override val clearLeftMessageOnFocusLost: Boolean
        get() = false

    override fun computeLeftMessageTextColor(themeData: ThemeData): MNColor {
        return MNColor.color_14
    }

    /**
     * The float label is grey_6 here, where the light variant uses grey_2. Along with the input
     * and hint colors and the three text styles, this is where the two settings styles differ. All
     * other members match, so a shared change must go in both classes.
     */
    override fun computeFloatTextColor(themeData: ThemeData): MNColor {
        return MNColor.grey_6
    }

    /**
     * Limit-warning, background, right-icon, limit and right-message colors all return
     * MNColor.EMPTY, and the stroke is Stroke.empty(), so this style supplies no border or fill of
     * its own.
     */
    override fun computeInputLimitWarningTextColor(themeData: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    override fun computeInputTextColor(themeData: ThemeData): MNColor {
        return MNColor.white
    }

    override fun computeInputBackgroundColor(themeData: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    override fun computeInputStroke(themeData: ThemeData): Stroke {
        return Stroke.empty()
    }

    override fun computeRightIconColor(themeData: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    override fun computeInputLimitTextColor(themeData: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    override fun computeRightMessageTextColor(themeData: ThemeData): MNColor {
        return MNColor.EMPTY
    }
}
