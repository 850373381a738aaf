/*
 * Follows the same sign-up, profile photo and completion sequence as PublicSignUpStrategy, with
 * the same two view models, NetworkJoinSignUpFragmentModel and ProfilePhotoFragmentModel. begin
 * ignores the origin screen and opens SIGN_UP. goForward pushes the photo screen and then clears
 * navigation history. From the photo screen, it starts the completion strategy through
 * Onboarding.navigator.
 */
package com.syrino.android.features.onboarding.strategy.prime

import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.screens.user.profile.ProfilePhotoFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class SecretSignUpStrategy : SignUpStrategy()
{
    override fun begin(from : OnboardingScreen)
    {
        navigateForwardTo(OnboardingScreen.SIGN_UP)
    }

    override fun createViewModel(handler : SubscriptionHandler, targetScreen : OnboardingScreen) : BaseOnboardingFragmentModel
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
                // The photo screen is pushed first, and clearNavigationHistory runs after it.
                navigateForwardTo(OnboardingScreen.PROFILE_PHOTO)

                clearNavigationHistory()
            }
            OnboardingScreen.PROFILE_PHOTO ->
            {
                // Completion is started through the shared navigator, not this strategy's
                // inherited beginStrategy.
                Onboarding.navigator.beginStrategy(OnboardingStrategy.COMPLETION)
            }

            else -> super.goForward()
        }
    }

    override fun canGoForward() = true
}
