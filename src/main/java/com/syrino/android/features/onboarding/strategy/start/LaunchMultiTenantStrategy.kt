/*
 * Runs the multi-tenant launch flow: splash, then the chooser, then network search, after which it
 * starts NETWORK_SIGN_UP. begin accepts only NONE, SPLASH or CHOOSER as its starting point.
 * goForward picks the next step from the current screen type, so the order of calls follows the
 * screen the user is on. resume clears the stored user credentials after BaseStrategy's own
 * resume.
 */
package com.syrino.android.features.onboarding.strategy.start

import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen.CHOOSER
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen.NETWORK_DISCOVERY
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen.NETWORK_SEARCH
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen.NONE
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen.SPLASH
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.models.exceptions.OnboardingNavigationException
import com.syrino.android.features.onboarding.screens.start.splash.SplashFragmentModel
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class LaunchMultiTenantStrategy : BaseStrategy() {
    override fun canGoForward(): Boolean = true
    override fun canGoBack(): Boolean {
        // Back is refused while the chooser is current; on every other screen the decision is left
        // to BaseStrategy.
        return if (currentScreenType == CHOOSER) false else super.canGoBack()
    }

    override fun begin(from: OnboardingScreen) {
        when (from) {
            // NONE and SPLASH both start at the splash, CHOOSER starts directly at the chooser,
            // and any other from screen, for example NETWORK_SEARCH, throws.
            NONE,
            SPLASH -> {
                navigateForwardTo(SPLASH)
            }
            CHOOSER -> {
                navigateForwardTo(CHOOSER)
            }
            else -> {
                throw OnboardingNavigationException(
                    strategyType = currentStrategyType,
                    screen = from,
                    message = "Unable to begin MT Launch from the specified screen.",
                )
            }
        }
    }


    override fun goForward() {
        when (currentScreenType) {
            SPLASH -> {
                // The top entry is removed from screenStack before the chooser is shown, so the
                // chooser takes the splash's place instead of sitting above it.
                screenStack.removeLastOrNull()
                navigateForwardTo(CHOOSER)
            }
            CHOOSER -> {
                navigateForwardTo(NETWORK_SEARCH)
            }
            // Network discovery and the chooser both lead forward to network search.
            NETWORK_DISCOVERY -> {
                navigateForwardTo(NETWORK_SEARCH)
            }
            NETWORK_SEARCH -> {
                // Network search is the last screen of this flow, and moving forward from it
                // starts the NETWORK_SIGN_UP routing strategy.
                beginStrategy(OnboardingStrategy.NETWORK_SIGN_UP)
            }
            else -> {
                super.goForward()
            }
        }
    }

    override fun createViewModel(handler: SubscriptionHandler,
                                 targetScreen: OnboardingScreen): BaseOnboardingFragmentModel {
        return when (targetScreen) {
            SPLASH -> SplashFragmentModel(handler)


            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun resume() {
        super.resume()
        // Clearing runs after super.resume(), on every resume of this strategy.
        Onboarding.userCredentials.clear()
    }
}
