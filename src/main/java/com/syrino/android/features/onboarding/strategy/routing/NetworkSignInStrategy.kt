/*
 * Routes sign-in to a concrete strategy based on the type of the network returned by
 * Network.intermediate(). begin tests the network flags in a fixed order (SSO, public, private,
 * secret, paid). It starts the strategy for the first flag that is set, with OnboardingScreen.NONE
 * as its starting screen, and throws OnboardingNavigationException when no flag is set. The
 * strategy shows no screens of its own, and resume asks the navigator to pop the current strategy.
 */
package com.syrino.android.features.onboarding.strategy.routing

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.models.exceptions.OnboardingNavigationException
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import timber.log.Timber

class NetworkSignInStrategy : BaseStrategy() {
    override fun canGoForward(): Boolean = false

    override fun begin(from: OnboardingScreen) {
        Timber.d("Beginning Network Sign In...")

        val network = Network.intermediate()

        // Order matters: a network that reports SSO goes to SSO_AUTHORIZE even if it is also
        // public, private, secret or paid.
        if (network.isSSO) {
            Timber.d("...for SSO Network")
            beginStrategy(
                strategy = OnboardingStrategy.SSO_AUTHORIZE,
                OnboardingScreen.NONE,
            )
        } else if (network.isPublic) {
            // Public, private and paid networks all use the plain SIGN_IN strategy, and only
            // secret networks get SECRET_SIGN_IN.
            Timber.d("...for Public Network")
            beginStrategy(
                strategy = OnboardingStrategy.SIGN_IN,
                OnboardingScreen.NONE,
            )
        } else if (network.isPrivate) {
            Timber.d("...for Private Network")
            beginStrategy(
                strategy = OnboardingStrategy.SIGN_IN,
                OnboardingScreen.NONE,
            )
        } else if (network.isSecret) {
            Timber.d("...for Secret Network")
            beginStrategy(
                strategy = OnboardingStrategy.SECRET_SIGN_IN,
                OnboardingScreen.NONE,
            )
        } else if (network.isPaid) {
            Timber.d("...for Paid Network")
            beginStrategy(
                strategy = OnboardingStrategy.SIGN_IN,
                OnboardingScreen.NONE,
            )
        } else {
            throw OnboardingNavigationException(
                strategyType = currentStrategyType,
                screen = from,
                message = "Unable to begin Sign In for the intermediate network type!"
            )
        }
    }

    override fun resume() {
        Onboarding.navigator.popCurrentStrategy()
    }
}
