/*
 * Runs the private-network join flow from sign-up to the profile photo, then branches on the
 * current user's membership. begin always opens SIGN_UP whatever the origin screen.
 * createViewModel supplies the private sign-up and profile photo models, and goForward maps the
 * current screen to the next step.
 */
package com.syrino.android.features.onboarding.strategy.prime

import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.authentication.signup.strategy.PrivateNetworkSignUpFragmentModel
import com.syrino.android.features.onboarding.screens.user.profile.ProfilePhotoFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * This strategy lays the foundation for joining a private network.
 *
 * PRIVATE NETWORK JOIN
 * - After beginning the sign up strategy, the user will be required to:
 *  -- Upload a profile photo
 */
class PrivateSignUpStrategy: SignUpStrategy()
{
    override fun begin(from : OnboardingScreen)
    {
        navigateForwardTo(OnboardingScreen.SIGN_UP)
    }

    override fun createViewModel(handler : SubscriptionHandler, targetScreen : OnboardingScreen) : BaseOnboardingFragmentModel
    {
        return when(targetScreen)
        {
            OnboardingScreen.SIGN_UP       -> PrivateNetworkSignUpFragmentModel(handler)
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
                // PaidSignUpStrategy calls these two in the opposite order.
                navigateForwardTo(OnboardingScreen.PROFILE_PHOTO)

                clearNavigationHistory()
            }
            OnboardingScreen.PROFILE_PHOTO ->
            {
                // Membership is read from User.current() at the moment goForward runs. Members go
                // straight to completion. Non-members go through beginBypassStrategy, with
                // QUESTIONS as the first argument, MEMBERSHIP_STATUS as the screen and
                // MEMBERSHIP_STATUS as the last strategy argument.
                if(User.current().isMember)
                {
                    beginStrategy(OnboardingStrategy.COMPLETION)
                }
                else
                {
                    beginBypassStrategy(
                        OnboardingStrategy.QUESTIONS,
                        OnboardingScreen.MEMBERSHIP_STATUS,
                        OnboardingStrategy.MEMBERSHIP_STATUS
                    )
                }
            }

            else -> super.goForward()
        }
    }

    override fun canGoForward(): Boolean = true
}
