/*
 * Handles single sign-on authorization as a one-screen flow. begin opens SSO_AUTH regardless of
 * the origin screen, createViewModel backs that screen with SSOAuthFragmentModel, and moving
 * forward from it starts the completion strategy. Any other screen falls back to BaseStrategy for
 * both view models and forward navigation.
 */
package com.syrino.android.features.onboarding.strategy.prime

import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.SSOAuthFragmentModel
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class SSOAuthorizeStrategy : BaseStrategy()
{
    override fun begin(from : OnboardingScreen)
    {
        navigateForwardTo(OnboardingScreen.SSO_AUTH)
    }

    override fun createViewModel(handler : SubscriptionHandler, targetScreen : OnboardingScreen) : BaseOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            OnboardingScreen.SSO_AUTH -> SSOAuthFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward()
    {
        when (currentScreenType)
        {
            // Leaving SSO_AUTH switches strategy through the inherited beginStrategy instead of
            // pushing another screen.
            OnboardingScreen.SSO_AUTH -> beginStrategy(OnboardingStrategy.COMPLETION)

            else -> super.goForward()
        }
    }

    override fun canGoForward() = true
}
