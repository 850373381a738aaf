/*
 * Onboarding edit style that matches the base style except that hasFixedFields is false.
 */
package com.syrino.android.features.onboarding.component.edit

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class EditComponentNoFixedFields : EditComponentOnboardingStyle() {

    override val hasFixedFields: Boolean get() = false
}
