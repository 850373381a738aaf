/*
 * Runs the public-network join flow. begin always opens SIGN_UP, and goForward moves from sign-up
 * to the profile photo and from there hands control to the completion strategy through the shared
 * Onboarding.navigator. createViewModel supplies NetworkJoinSignUpFragmentModel and
 * ProfilePhotoFragmentModel for those two screens and leaves every other screen to SignUpStrategy.
 */
package com.syrino.android.features.onboarding.strategy.prime

import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.screens.user.profile.ProfilePhotoFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class PublicSignUpStrategy : SignUpStrategy()
{
    override fun begin(from : OnboardingScreen)
    {
        navigateForwardTo(OnboardingScreen.SIGN_UP)
    }

    override fun createViewModel(handler : SubscriptionHandler,
                                 targetScreen : OnboardingScreen
    ) : BaseOnboardingFragmentModel
    {
        return when(targetScreen)
        {
            OnboardingScreen.SIGN_UP       -> NetworkJoinSignUpFragmentModel(handler)
            OnboardingScreen.PROFILE_PHOTO -> ProfilePhotoFragmentModel(handler)
            else                           -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward()
    {
        when(currentScreenType)
        {
            OnboardingScreen.SIGN_UP       ->
            {
                // The photo screen is pushed before clearNavigationHistory runs.
                navigateForwardTo(OnboardingScreen.PROFILE_PHOTO)

                clearNavigationHistory()
            }
            OnboardingScreen.PROFILE_PHOTO ->
            {
                // Completion is started through Onboarding.navigator, not through the inherited
                // beginStrategy that SSOAuthorizeStrategy and PaidSignUpStrategy use.
                Onboarding.navigator.beginStrategy(OnboardingStrategy.COMPLETION)
            }

            else -> super.goForward()
        }
    }

    override fun canGoForward() = true
}
