/*
 * Handles a multi-tenant relaunch by showing only the SIGN_BACK_IN screen, whatever screen it is
 * started from. canGoForward returns false. createViewModel builds a SignBackInFragmentModel for
 * that screen and passes any other screen to BaseStrategy.
 */
package com.syrino.android.features.onboarding.strategy.start

import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen.SIGN_BACK_IN
import com.syrino.android.features.onboarding.screens.SignBackInFragmentModel
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

class ReLaunchMultiTenantStrategy : BaseStrategy() {
    override fun canGoForward(): Boolean = false

    /**
     * The from screen is ignored, and every start goes straight to SIGN_BACK_IN.
     */
    override fun begin(from: OnboardingScreen) {
        navigateForwardTo(SIGN_BACK_IN)
    }

    override fun createViewModel(handler: SubscriptionHandler,
                                 targetScreen: OnboardingScreen): BaseOnboardingFragmentModel {
        return when (targetScreen) {
            SIGN_BACK_IN -> SignBackInFragmentModel(handler)

            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
