/*
 * Reuses the whole SignInStrategy flow and overrides only createViewModel. The SIGN_IN screen is
 * backed by SecretSignInFragmentModel, and every other screen's model comes from the parent.
 */
package com.syrino.android.features.onboarding.strategy.prime

import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.screens.authentication.signin.SecretSignInFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class SecretSignInStrategy : SignInStrategy()
{
    override fun createViewModel(handler : SubscriptionHandler, targetScreen : OnboardingScreen) : BaseOnboardingFragmentModel
    {
        return when(targetScreen)
        {
            OnboardingScreen.SIGN_IN -> SecretSignInFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
