/*
 * Supplies the light counterpart of EditComponentSettingsDarkStyle. It keeps the same layout
 * values, flags, left-message color and EMPTY colors, but uses dark-grey input, float-label and
 * hint colors with their own text style resources. Each compute method ignores ThemeData, so the
 * style stays the same under any theme. Only those three text styles and three colors differ from
 * the dark class, so any other edit has to be mirrored there.
 */
package com.syrino.android.features.onboarding.component.edit

import com.syrino.android.R
import com.syrino.android.app.component.edit.EditComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

class EditComponentSettingsLightStyle : EditComponentStyle {
    override val inputTextStyleResId: Int = R.style.TextStyle3_Grey1_Regular
    override val inputPadding: Dimens = Dimens()
    override val inputBackgroundResId: Int = R.drawable.empty_shape
    override val inputMinHeightResId: Int = R.dimen.pixel_0dp
    override val floatLayoutMargins: Dimens = Dimens()
    override val floatTextStyleResId: Int = R.style.TextStyle5_Grey3_Regular
    override val hintTextStyleResId: Int = R.style.TextStyle3_Grey5_Regular
    override val hintPadding: Dimens = Dimens()
    override val rightIconMargins: Dimens = Dimens()
    override val leftMessageTextStyleResId: Int = R.style.TextStyle4_Color14_Regular
    override val rightMessageTextStyleResId: Int = R.style.TextStyle5
    /**
     * Keeping removeRightMessage true while removeLeftMessage stays false leaves only the left
     * message, colored color_14 as in the dark style.
     */
    override val removeRightMessage: Boolean = true
    override val inputLimitTextStyleResId: Int = R.style.TextStyle5
    override val hasFixedFields: Boolean = true


    /**
     * Hint, float label and input text take three different greys (grey_3, grey_2, grey_1), each
     * readable on white (grey_6 and grey_4 gave 1.45:1 and 3.0:1). Change them together to keep
     * them distinguishable.
     */
    override fun computeHintTextColor(themeData: ThemeData): MNColor {
        return MNColor.grey_3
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

    override fun computeFloatTextColor(themeData: ThemeData): MNColor {
        return MNColor.grey_2
    }

    override fun computeInputLimitWarningTextColor(themeData: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    override fun computeInputTextColor(themeData: ThemeData): MNColor {
        return MNColor.grey_1
    }

    override fun computeInputBackgroundColor(themeData: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    /**
     * Stroke.empty() and an EMPTY background give no border or fill from this style. By contrast,
     * the success and warning styles return a 2dp colored stroke.
     */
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
