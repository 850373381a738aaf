/*
 * Screening-question edit style. It gives a taller input, with a minimum height of 128dp instead
 * of 54dp, and uses plain TextStyle3_White_Regular for input and hint. Its hint padding is
 * pixel_10dp for all four values, in place of the base style's pixel_14dp first value.
 */
package com.syrino.android.features.onboarding.component.edit

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.models.dimensions.Dimens
import com.syrino.android.app.models.dimensions.MNDimen

@StabilityInferred(parameters = 0)
class EditComponentScreeningQuestionStyle : EditComponentOnboardingStyle() {

    override val inputTextStyleResId: Int = R.style.TextStyle3_White_Regular
    override val hintTextStyleResId: Int = R.style.TextStyle3_White_Regular

    override val inputMinHeightResId: Int = R.dimen.pixel_128dp
    override val hintPadding: Dimens = Dimens(
        MNDimen.fromDimensionRes(R.dimen.pixel_10dp),
        MNDimen.fromDimensionRes(R.dimen.pixel_10dp),
        MNDimen.fromDimensionRes(R.dimen.pixel_10dp),
        MNDimen.fromDimensionRes(R.dimen.pixel_10dp)
    )
}
