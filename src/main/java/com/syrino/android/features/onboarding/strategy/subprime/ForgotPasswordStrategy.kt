/*
 * Drives the forgot-password onboarding flow as a fixed chain: the prompt, then the sending
 * screen, then the sent alert, then a hand-off to the COMPLETION strategy. begin always opens the
 * prompt, createViewModel supplies models for the prompt and sending screens, and goForward picks
 * the next step from currentScreenType, so the two must stay in step when a screen is added. The
 * sent alert has no model here, so its model comes from the base class.
 */
package com.syrino.android.features.onboarding.strategy.subprime

import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen.*
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.forgotpassword.ForgotPasswordPromptFragmentModel
import com.syrino.android.features.onboarding.screens.forgotpassword.ForgotPasswordSendingFragmentModel
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ForgotPasswordStrategy : BaseStrategy() {
    override fun begin(from: OnboardingScreen) = navigateForwardTo(FORGOT_PASSWORD_PROMPT)

    override fun createViewModel(
        handler: SubscriptionHandler,
        targetScreen: OnboardingScreen
    ): BaseOnboardingFragmentModel {
        return when (targetScreen) {
            FORGOT_PASSWORD_PROMPT -> ForgotPasswordPromptFragmentModel(handler)
            FORGOT_PASSWORD_SENDING -> ForgotPasswordSendingFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward() {
        // Any screen outside the chain falls through to BaseStrategy.goForward.
        when (this.currentScreenType) {
            FORGOT_PASSWORD_PROMPT -> {
                navigateForwardTo(FORGOT_PASSWORD_SENDING)
            }
            FORGOT_PASSWORD_SENDING -> {
                navigateForwardTo(ALERT_FORGOT_PASSWORD_SENT, true)
            }
            ALERT_FORGOT_PASSWORD_SENT -> {
                beginStrategy(OnboardingStrategy.COMPLETION)
            }
            else -> {
                super.goForward()
            }
        }
    }

    override fun canGoForward() = true
}
