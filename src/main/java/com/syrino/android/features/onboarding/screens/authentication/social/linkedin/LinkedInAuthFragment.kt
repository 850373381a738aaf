/*
 * Hosts the LinkedIn sign-in onboarding step. The view model comes from the shared strategy for
 * SOCIAL_AUTH_LINKEDIN, and every resume asks it to begin authorization, which the model ignores
 * while a request is pending.
 */
package com.syrino.android.features.onboarding.screens.authentication.social.linkedin

import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen

class LinkedInAuthFragment : BaseOnboardingFragment<LinkedInAuthFragmentModel>()
{
    override fun onSetupViewModel(): LinkedInAuthFragmentModel
    {
        // The cast throws ClassCastException if the strategy returns another model type for this
        // screen.
        return (strategy.createViewModel(
            this,
            OnboardingScreen.SOCIAL_AUTH_LINKEDIN
        ) as LinkedInAuthFragmentModel)
    }

    override fun onResume()
    {
        super.onResume()

        viewModel.beginAuthorization()
    }
}
