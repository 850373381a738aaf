/*
 * A linear three-screen sequence runs NETWORK_LIST_PROMPT, then NETWORK_LIST_SENDING, then
 * ALERT_NETWORK_LIST. goForward advances one screen at a time and popStrategy closes the strategy
 * from the last screen. goBack is overridden so the middle and last screens cannot step back into
 * the sequence.
 */
package com.syrino.android.features.onboarding.strategy.circular

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.screens.AlertNetworkListSentFragmentModel
import com.syrino.android.features.onboarding.screens.NetworkListPromptFragmentModel
import com.syrino.android.features.onboarding.screens.NetworkListSendingFragmentModel
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * [RequestNetworksStrategy] is a [BaseStrategy] implementation that prompts for,
 * sends and confirms a network list request.
 */
@StabilityInferred(parameters = 0)
class RequestNetworksStrategy : BaseStrategy() {
    /**
     * Forward is reported as available on every screen; no state is checked first.
     */
    override fun canGoForward(): Boolean = true

    override fun begin(from: OnboardingScreen) {
        navigateForwardTo(OnboardingScreen.NETWORK_LIST_PROMPT)
    }

    override fun createViewModel(handler: SubscriptionHandler, targetScreen: OnboardingScreen): BaseOnboardingFragmentModel {
        return when (targetScreen) {
            OnboardingScreen.NETWORK_LIST_PROMPT -> NetworkListPromptFragmentModel(handler)
            OnboardingScreen.NETWORK_LIST_SENDING -> NetworkListSendingFragmentModel(handler)
            OnboardingScreen.ALERT_NETWORK_LIST -> AlertNetworkListSentFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goBack() {
        when (currentScreenType) {
            // Back does nothing on the sending screen, so the user stays there until forward moves
            // on to the alert.
            OnboardingScreen.NETWORK_LIST_SENDING -> Unit
            // From the alert, back pops the strategy, just as forward does, so neither direction
            // returns to the sending screen.
            OnboardingScreen.ALERT_NETWORK_LIST -> popStrategy()
            else -> super.goBack()
        }
    }

    override fun goForward() {
        when (currentScreenType) {
            // For example, prompt goes forward to sending, sending goes to the alert, and the
            // alert pops the strategy, which takes three forward calls in all.
            OnboardingScreen.NETWORK_LIST_PROMPT -> navigateForwardTo(OnboardingScreen.NETWORK_LIST_SENDING)
            OnboardingScreen.NETWORK_LIST_SENDING -> navigateForwardTo(OnboardingScreen.ALERT_NETWORK_LIST)
            OnboardingScreen.ALERT_NETWORK_LIST -> popStrategy()
            else -> super.goForward()
        }
    }
}
