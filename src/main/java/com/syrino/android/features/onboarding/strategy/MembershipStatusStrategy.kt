/*
 * Drives onboarding while the membership is not valid yet. begin always opens the membership
 * status screen, and createViewModel gives that screen its own MembershipStatusFragmentModel.
 * Going forward from it hands control to the COMPLETION strategy instead of moving to another
 * screen here. Any other screen falls back to BaseStrategy's handling.
 */
package com.syrino.android.features.onboarding.strategy

import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.user.membershipstatus.MembershipStatusFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Shows the member's status in the network while the membership is not valid yet (pending
 * approval, unpaid, ...). Once it is valid, the flow continues into COMPLETION.
 */
class MembershipStatusStrategy : BaseStrategy() {
    override fun begin(from: OnboardingScreen) {
        navigateForwardTo(OnboardingScreen.MEMBERSHIP_STATUS)
    }

    /**
     * Back is never offered, so the status screen cannot return to the screens before it.
     */
    override fun canGoBack(): Boolean = false

    override fun canGoForward(): Boolean = true

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: OnboardingScreen): BaseOnboardingFragmentModel {
        return when (targetScreen) {
            OnboardingScreen.MEMBERSHIP_STATUS -> MembershipStatusFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward() {
        when (currentScreenType) {
            OnboardingScreen.MEMBERSHIP_STATUS -> beginStrategy(OnboardingStrategy.COMPLETION)
            else -> super.goForward()
        }
    }
}
