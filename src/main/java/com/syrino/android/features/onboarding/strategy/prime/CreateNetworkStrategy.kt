/*
 * Drives the network-creation flow as a chain of screens: sign up, profile photo, network
 * category, network name, and then a hand-over to the completion strategy. begin picks the entry
 * point, goForward maps each current screen to the next, and createViewModel supplies a dedicated
 * sign-up model while leaving other screens to BaseStrategy. Onboarding.userCredentials is the
 * shared state between these steps. It is cleared on a fresh start and has its avatar reset after
 * sign-up.
 */
package com.syrino.android.features.onboarding.strategy.prime

import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkCreateSignUpFragmentModel
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * This strategy lays the foundation for creating a network for a user.
 *
 * After sign up it will let the user enrich his profile with an avatar. After that
 * it will ask user to categorise his network and eventually assign a name.
 */
class CreateNetworkStrategy: BaseStrategy()
{
    override fun begin(from : OnboardingScreen)
    {
        when(from)
        {
            // Re-entering from NETWORK_CATEGORY keeps the stored credentials and reopens that
            // screen. Any other origin clears them and restarts from SIGN_UP.
            OnboardingScreen.NETWORK_CATEGORY -> navigateForwardTo(OnboardingScreen.NETWORK_CATEGORY)

            else ->
            {
                Onboarding.userCredentials.clear()
                navigateForwardTo(OnboardingScreen.SIGN_UP)
            }
        }
    }

    override fun createViewModel(handler : SubscriptionHandler, targetScreen : OnboardingScreen) : BaseOnboardingFragmentModel
    {
        return when(targetScreen)
        {
            OnboardingScreen.SIGN_UP -> NetworkCreateSignUpFragmentModel(handler)

            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward()
    {
        when(currentScreenType)
        {
            OnboardingScreen.NETWORK_CATEGORY -> navigateForwardTo(OnboardingScreen.NETWORK_NAME)

            OnboardingScreen.SIGN_UP         ->
            {
                // The avatar is set to null before the photo screen opens, so PROFILE_PHOTO never
                // starts with a bitmap from an earlier pass through it.
                Onboarding.userCredentials.avatarBitmap = null

                navigateForwardTo(OnboardingScreen.PROFILE_PHOTO)
            }

            OnboardingScreen.PROFILE_PHOTO ->
            {
                navigateForwardTo(OnboardingScreen.NETWORK_CATEGORY)
            }

            OnboardingScreen.NETWORK_NAME ->
            {
                // Leaving NETWORK_NAME switches to the completion strategy through the shared
                // Onboarding.navigator instead of pushing another screen.
                Onboarding.navigator.beginStrategy(OnboardingStrategy.COMPLETION)
            }

            else -> super.goForward()
        }
    }

    override fun canGoForward(): Boolean = true
}
