/*
 * Multiline onboarding edit style. It uses TextStyle3_White_Regular for both input and hint and
 * asks for at least four lines. It is open so that the focused multiline style can extend it.
 */
package com.syrino.android.features.onboarding.component.edit

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R

@StabilityInferred(parameters = 0)
open class EditComponentMultilineDefaultStyle : EditComponentOnboardingStyle() {

    override val inputTextStyleResId: Int = R.style.TextStyle3_White_Regular
    override val hintTextStyleResId: Int = R.style.TextStyle3_White_Regular
    override val minLines: Int = 4
}
