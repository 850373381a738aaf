/*
 * Runs a sign-in flow that shows one SIGN_IN screen and, on moving forward, calls beginStrategy
 * with COMPLETION. begin ignores the screen it was started from. createViewModel supplies a
 * SignInFragmentModel for SIGN_IN and passes every other screen to BaseStrategy.
 */
package com.syrino.android.features.onboarding.strategy.prime

import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen.SIGN_IN
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy.COMPLETION
import com.syrino.android.features.onboarding.screens.authentication.signin.SignInFragmentModel
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

open class SignInStrategy : BaseStrategy() {
    override fun canGoForward(): Boolean = true
    override fun canGoBack(): Boolean {
        return super.canGoBack()
    }

    override fun begin(from: OnboardingScreen) {
        navigateForwardTo(SIGN_IN)
    }

    /**
     * goForward does not check the current screen, so a forward move from any screen of this
     * strategy starts COMPLETION.
     */
    override fun goForward() {
        beginStrategy(COMPLETION)
    }

    override fun createViewModel(handler: SubscriptionHandler,
                                 targetScreen: OnboardingScreen): BaseOnboardingFragmentModel {
        return when (targetScreen) {
            SIGN_IN -> SignInFragmentModel(handler)

            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
