/*
 * Alert screen for account deletion that only supplies its view model, created by the shared
 * strategy for ALERT_DELETE_ACCOUNT; the cast fails if another type comes back.
 */
package com.syrino.android.features.onboarding.screens

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.onboarding.BaseAlertFragment
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen

@StabilityInferred(parameters = 0)
class AlertDeleteAccountFragment : BaseAlertFragment() {
    public override fun onSetupViewModel(): AlertDeleteAccountFragmentModel {
        return strategy.createViewModel(this, OnboardingScreen.ALERT_DELETE_ACCOUNT) as AlertDeleteAccountFragmentModel
    }
}
