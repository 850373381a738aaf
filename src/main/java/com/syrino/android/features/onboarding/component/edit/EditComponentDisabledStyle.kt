/*
 * Onboarding edit style for a disabled field. It matches EditComponentOnboardingStyle except that
 * the input text is grey_6 rather than white, the same color as the hint.
 */
package com.syrino.android.features.onboarding.component.edit

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

@StabilityInferred(parameters = 0)
class EditComponentDisabledStyle : EditComponentOnboardingStyle() {

    override fun computeInputTextColor(themeData: ThemeData): MNColor {
        return MNColor.grey_6
    }
}
