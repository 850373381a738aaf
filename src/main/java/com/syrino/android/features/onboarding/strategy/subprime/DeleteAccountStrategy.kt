/*
 * Onboarding strategy for account deletion. Beginning it always navigates straight to the
 * delete-account alert, which is the only screen it builds a model for itself, and it reports that
 * it cannot go forward.
 */
package com.syrino.android.features.onboarding.strategy.subprime

import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen.*
import com.syrino.android.features.onboarding.screens.AlertDeleteAccountFragmentModel
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class DeleteAccountStrategy : BaseStrategy() {
    override fun begin(from: OnboardingScreen) = navigateForwardTo(ALERT_DELETE_ACCOUNT)

    override fun createViewModel(
        handler: SubscriptionHandler,
        targetScreen: OnboardingScreen
    ): BaseOnboardingFragmentModel {
        return when (targetScreen) {
            ALERT_DELETE_ACCOUNT -> AlertDeleteAccountFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    /**
     * No goForward override exists here, so any forward request on the alert is left to
     * BaseStrategy.
     */
    override fun canGoForward() = false
}
