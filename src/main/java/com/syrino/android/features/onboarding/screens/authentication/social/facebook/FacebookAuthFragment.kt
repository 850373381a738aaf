/*
 * Android screen for Facebook sign-in that gets its model from the onboarding strategy and starts
 * authorization each time it resumes.
 */
package com.syrino.android.features.onboarding.screens.authentication.social.facebook

import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen

class FacebookAuthFragment: BaseOnboardingFragment<FacebookAuthFragmentModel>() {

    override fun onSetupViewModel(): FacebookAuthFragmentModel {
        return strategy.createViewModel(this, OnboardingScreen.SOCIAL_AUTH_FACEBOOK) as FacebookAuthFragmentModel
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
