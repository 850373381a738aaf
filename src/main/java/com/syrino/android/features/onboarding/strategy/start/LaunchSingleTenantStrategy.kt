/*
 * Runs the single-tenant launch flow, which shows only the splash screen and then starts
 * NETWORK_SIGN_UP. Back navigation is always refused. createViewModel supplies a
 * SplashFragmentModel for SPLASH and passes other screens to BaseStrategy. resume clears the
 * stored user credentials after BaseStrategy's resume.
 */
package com.syrino.android.features.onboarding.strategy.start

import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen.SPLASH
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.start.splash.SplashFragmentModel
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class LaunchSingleTenantStrategy : BaseStrategy() {
    override fun canGoForward(): Boolean = true
    override fun canGoBack(): Boolean = false

    override fun begin(from: OnboardingScreen) {
        navigateForwardTo(SPLASH)
    }

    override fun createViewModel(handler: SubscriptionHandler,
                                 targetScreen: OnboardingScreen): BaseOnboardingFragmentModel {
        return when (targetScreen) {
            SPLASH -> SplashFragmentModel(handler)

            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward() {
        when (currentScreenType) {
            SPLASH -> {
                // Drop the Splash screen from the stack before handing off to Network Sign Up.
                screenStack.removeLastOrNull()
                // Unlike the multi-tenant launch, this starts the next strategy through
                // Onboarding.navigator directly and has no chooser or network search step.
                Onboarding.navigator.beginStrategy(
                    strategy = OnboardingStrategy.NETWORK_SIGN_UP,
                )
            }
            else -> {
                super.goForward()
            }
        }
    }

    override fun resume() {
        // Credentials are cleared only after super.resume() returns, on every resume of this
        // strategy.
        super.resume()
        Onboarding.userCredentials.clear()
    }
}
