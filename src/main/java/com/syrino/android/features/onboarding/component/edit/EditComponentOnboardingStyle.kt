/*
 * Default onboarding look for edit components, implementing EditComponentStyle with resource ids,
 * paddings, message flags and colors. Every compute function here ignores its ThemeData argument
 * and returns a fixed color or stroke. Subclasses change the look by overriding single properties
 * or functions, and inherit everything else unchanged.
 */
package com.syrino.android.features.onboarding.component.edit

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.component.edit.EditComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

@StabilityInferred(parameters = 0)
open class EditComponentOnboardingStyle : EditComponentStyle {

    /**
     * Each subclass shown that replaces this style (multiline, network name and screening
     * question) also sets hintTextStyleResId itself.
     */
    override val inputTextStyleResId: Int = R.style.TextStyle3_White_Regular_VerticalLeft

    /**
     * All four values are pixel_10dp, so the Dimens argument order does not matter here.
     */
    override val inputPadding: Dimens = Dimens(
        MNDimen.fromDimensionRes(R.dimen.pixel_10dp),
        MNDimen.fromDimensionRes(R.dimen.pixel_10dp),
        MNDimen.fromDimensionRes(R.dimen.pixel_10dp),
        MNDimen.fromDimensionRes(R.dimen.pixel_10dp)
    )

    override val inputBackgroundResId: Int = R.drawable.rounded_rectangle_4dp_fill

    override val inputMinHeightResId: Int = R.dimen.pixel_54dp

    override val floatLayoutMargins: Dimens = Dimens()
    override val floatTextIsAllCaps: Boolean = false
    override val floatTextStyleResId: Int = R.style.TextStyle1

    // Reads the (possibly overridden) input style while this constructor runs
    override val hintTextStyleResId: Int = inputTextStyleResId
    override val hintIsAllCaps: Boolean = false

    /**
     * Differs from inputPadding only in its first value, pixel_14dp. Which side that value pads
     * depends on the Dimens argument order.
     */
    override val hintPadding: Dimens = Dimens(
        MNDimen.fromDimensionRes(R.dimen.pixel_14dp),
        MNDimen.fromDimensionRes(R.dimen.pixel_10dp),
        MNDimen.fromDimensionRes(R.dimen.pixel_10dp),
        MNDimen.fromDimensionRes(R.dimen.pixel_10dp)
    )
    override val rightIconMargins: Dimens = Dimens()

    override val leftMessageTextStyleResId: Int = R.style.TextStyle5
    override val rightMessageTextStyleResId: Int = R.style.TextStyle5

    override val removeLeftMessage: Boolean = true
    override val clearLeftMessageOnFocusLost: Boolean = true
    override val clearLeftMessageOnFocusGain: Boolean = true
    override val removeRightMessage: Boolean = true

    override val inputLimitTextStyleResId: Int = R.style.TextStyle5

    /**
     * True here. EditComponentNoFixedFields is the only subclass shown that turns it off.
     */
    override val hasFixedFields = true

    /**
     * 0 sets no minimum line count. Both multiline styles raise it to 4.
     */
    override val minLines: Int = 0

    /**
     * These functions ignore themeData. Among the styles shown, only the two focused ones read it,
     * for the buttonColor of their stroke.
     */
    override fun computeFloatTextColor(themeData: ThemeData): MNColor = MNColor.white

    override fun computeHintTextColor(themeData: ThemeData): MNColor = MNColor.grey_6

    override fun computeInputStroke(themeData: ThemeData): Stroke =
        Stroke.create(R.dimen.pixel_2dp, MNColor.grey_4)

    override fun computeInputTextColor(themeData: ThemeData): MNColor = MNColor.white

    override fun computeInputBackgroundColor(themeData: ThemeData): MNColor = MNColor.grey_2

    override fun computeLeftMessageTextColor(themeData: ThemeData): MNColor = MNColor.EMPTY

    override fun computeRightMessageTextColor(themeData: ThemeData): MNColor = MNColor.grey_6

    override fun computeInputLimitTextColor(themeData: ThemeData): MNColor = MNColor.grey_6

    override fun computeInputLimitWarningTextColor(themeData: ThemeData): MNColor = MNColor.color_17

    override fun computeRightIconColor(themeData: ThemeData): MNColor = MNColor.white
}
