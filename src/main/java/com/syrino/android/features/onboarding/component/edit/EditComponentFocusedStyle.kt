/*
 * Onboarding edit style for a focused field. It replaces the grey_4 input stroke with a 2dp stroke
 * in the theme's buttonColor and keeps every other onboarding default.
 */
package com.syrino.android.features.onboarding.component.edit

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

@StabilityInferred(parameters = 0)
class EditComponentFocusedStyle : EditComponentOnboardingStyle() {

    override fun computeInputStroke(themeData: ThemeData): Stroke =
            Stroke.create(R.dimen.pixel_2dp, themeData.buttonColor)
}
