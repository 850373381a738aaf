/*
 * A single-screen bypass flow for Facebook sign-in. begin moves to SOCIAL_AUTH_FACEBOOK and
 * createViewModel builds that screen's FacebookAuthFragmentModel. Going forward from that screen
 * calls finishBypass, and any other screen is left to BaseStrategy.
 */
package com.syrino.android.features.onboarding.strategy.bypass

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.screens.authentication.social.facebook.FacebookAuthFragmentModel
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

@StabilityInferred(parameters = 0)
class FacebookAuthStrategy : BaseStrategy() {
    /**
     * Forward is reported as available on every screen; no state is checked first.
     */
    override fun canGoForward(): Boolean = true

    override fun begin(from: OnboardingScreen) {
        navigateForwardTo(OnboardingScreen.SOCIAL_AUTH_FACEBOOK)
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: OnboardingScreen): BaseOnboardingFragmentModel {
        return when (targetScreen) {
            OnboardingScreen.SOCIAL_AUTH_FACEBOOK -> FacebookAuthFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward() {
        when (currentScreenType) {
            // Leaving the sign-in screen forward ends the bypass, since this strategy has no
            // second screen to move to.
            OnboardingScreen.SOCIAL_AUTH_FACEBOOK -> finishBypass()
            else -> super.goForward()
        }
    }
}
