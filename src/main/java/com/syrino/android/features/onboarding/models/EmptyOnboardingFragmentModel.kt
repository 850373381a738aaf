/*
 * Onboarding fragment model whose screen is always OnboardingScreen.NONE; it overrides nothing
 * else from BaseOnboardingFragmentModel.
 */
package com.syrino.android.features.onboarding.models

import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

class EmptyOnboardingFragmentModel(handler: SubscriptionHandler) : BaseOnboardingFragmentModel(handler) {
    override val screen: OnboardingScreen get() {
        return OnboardingScreen.NONE
    }
}
