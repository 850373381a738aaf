/*
 * Android screen for Google sign-in that gets its model from the onboarding strategy and starts
 * authorization each time it resumes.
 */
package com.syrino.android.features.onboarding.screens.authentication.social.google

import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen

class GoogleAuthFragment : BaseOnboardingFragment<GoogleAuthFragmentModel>() {

    override fun onSetupViewModel(): GoogleAuthFragmentModel {
        return strategy.createViewModel(this, OnboardingScreen.SOCIAL_AUTH_GOOGLE) as GoogleAuthFragmentModel
    }

    /**
     * This runs on every resume; the model ignores the call while an earlier attempt is still
     * pending, so repeated resumes do not start a second flow.
     */
    override fun onResume() {
        super.onResume()
        viewModel.beginAuthorization()
    }
}
