/*
 * Shared base for the Google and Facebook authorization screens, holding the pending flag that
 * stops repeated starts and the step that runs after the social provider finishes.
 */
package com.syrino.android.features.onboarding.screens.authentication.social

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

abstract class BaseSocialAuthFragmentModel(
    handler: SubscriptionHandler
) : BaseOnboardingFragmentModel(handler) {

    /**
     * Set to true when a provider flow starts; subclasses return early while it is true, so
     * clearing it is what allows a new attempt.
     */
    var authorizationPending = false

    /**
     * With CREATE_NETWORK it moves to the next screen and clears the flag. Otherwise it asks
     * performUserAuthorization, passing whether this is a sign-up into a private or paid network.
     * The first callback keeps the flag true only in that case, and the second callback clears it.
     */
    fun performPostSocialAuth() {
        if (primeStrategyType == OnboardingStrategy.CREATE_NETWORK) {
            goForward()
            // reset authorization pending
            authorizationPending = false
        } else {
            val isPaidOrPrivateNetwork = primeStrategyType.isSignUpStrategy() &&
                (Network.intermediate().isPrivate || Network.intermediate().isPaid)
            performUserAuthorization(
                isPaidOrPrivateNetwork,
                { authorizationPending = isPaidOrPrivateNetwork },
                { authorizationPending = false }
            )
        }
    }
}
