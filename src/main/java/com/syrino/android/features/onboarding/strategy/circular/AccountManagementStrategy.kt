/*
 * A single-screen flow shows ACCOUNT_MANAGEMENT on top of whatever strategy was active. Back first
 * calls clearChanges on User.current() and then runs the base back navigation. Forward from the
 * account screen pops this strategy off Onboarding.navigator instead of moving to a next screen.
 */
package com.syrino.android.features.onboarding.strategy.circular

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.screens.user.profile.AccountManagementFragmentModel
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

@StabilityInferred(parameters = 0)
class AccountManagementStrategy : BaseStrategy() {
    /**
     * canGoForward is false on every screen, yet goForward still pops the strategy when called
     * from the account screen.
     */
    override fun canGoForward(): Boolean = false

    override fun begin(from: OnboardingScreen) {
        navigateForwardTo(OnboardingScreen.ACCOUNT_MANAGEMENT)
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: OnboardingScreen): BaseOnboardingFragmentModel {
        return when (targetScreen) {
            OnboardingScreen.ACCOUNT_MANAGEMENT -> AccountManagementFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goBack() {
        // clearChanges runs before super.goBack, so the user's pending changes are reset before
        // the screen is left.
        User.current().clearChanges()
        super.goBack()
    }

    override fun goForward() {
        when (currentScreenType) {
            // Forward pops this whole strategy, which returns control to the strategy beneath it
            // on the navigator.
            OnboardingScreen.ACCOUNT_MANAGEMENT -> Onboarding.navigator.popCurrentStrategy()
            else -> super.goForward()
        }
    }
}
