package com.syrino.android.features.onboarding.strategy

import com.syrino.android.app.managers.App
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen

/**
 * Ends every sign-in, sign-up and create flow: the optional location prompt, then the raise
 * curtain screen, which fetches the network and launches the app core.
 */
class CompletionStrategy : BaseStrategy() {
    override fun begin(from: OnboardingScreen) {
        if (LocationTracker.shouldPromptForLocation()) {
            navigateForwardTo(OnboardingScreen.SHARE_LOCATION)
        } else {
            navigateForwardTo(OnboardingScreen.RAISE_CURTAIN)
        }
    }

    override fun canGoBack(): Boolean = false

    override fun canGoForward(): Boolean = true

    override fun goForward() {
        when (currentScreenType) {
            OnboardingScreen.SHARE_LOCATION -> navigateForwardTo(OnboardingScreen.RAISE_CURTAIN, true)
            OnboardingScreen.RAISE_CURTAIN -> App.launchAppCore(true)
            else -> super.goForward()
        }
    }
}
