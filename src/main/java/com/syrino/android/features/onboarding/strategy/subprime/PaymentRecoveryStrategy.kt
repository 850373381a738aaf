/*
 * Runs a payment recovery flow that starts at plan selection and ends by starting the COMPLETION
 * strategy. After a plan is chosen, goForward branches on the plan stored in
 * Onboarding.userCredentials. Token-gated plans pass through wallet selection and wallet
 * confirmation, other plans through payment confirmation, and both branches meet at payment
 * success. createViewModel builds the model for each of these five screens, and any other screen
 * goes to BaseStrategy.
 */
package com.syrino.android.features.onboarding.strategy.subprime

import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen.*
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.PaymentFragmentModel
import com.syrino.android.features.onboarding.screens.PaymentSuccessFragmentModel
import com.syrino.android.features.onboarding.screens.PlanSelectionFragmentModel
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import com.syrino.android.features.web3.screens.ExternalSelectWalletModel
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class PaymentRecoveryStrategy : BaseStrategy() {
    override fun begin(from: OnboardingScreen) = navigateForwardTo(PLAN_SELECTION)

    override fun createViewModel(
        handler: SubscriptionHandler,
        targetScreen: OnboardingScreen
    ): BaseOnboardingFragmentModel {
        return when (targetScreen) {
            PLAN_SELECTION -> PlanSelectionFragmentModel(handler)
            PAYMENT_CONFIRMATION -> PaymentFragmentModel(handler)
            WALLET_SELECTION -> ExternalSelectWalletModel(handler)
            WALLET_CONFIRMATION -> ExternalWalletConfirmationModel(handler)
            PAYMENT_SUCCESS -> PaymentSuccessFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward() {
        when (currentScreenType) {
            PLAN_SELECTION -> {
                // The plan is read at the moment of the forward step, so the chosen plan must
                // already be stored in the shared Onboarding credentials before goForward runs.
                // For example, a plan with isTokenGated true leads to WALLET_SELECTION instead of
                // PAYMENT_CONFIRMATION.
                val plan = Onboarding.userCredentials.plan

                if (plan.isTokenGated) navigateForwardTo(WALLET_SELECTION)
                else navigateForwardTo(PAYMENT_CONFIRMATION)
            }
            PAYMENT_CONFIRMATION -> {
                navigateForwardTo(PAYMENT_SUCCESS)
            }
            WALLET_SELECTION -> {
                navigateForwardTo(WALLET_CONFIRMATION)
            }
            WALLET_CONFIRMATION -> {
                navigateForwardTo(PAYMENT_SUCCESS)
            }
            PAYMENT_SUCCESS -> {
                beginStrategy(OnboardingStrategy.COMPLETION)
            }
            else -> {
                // Screens that this strategy does not route are passed to the base behaviour.
                super.goForward()
            }
        }
    }

    override fun canGoForward() = true
}
