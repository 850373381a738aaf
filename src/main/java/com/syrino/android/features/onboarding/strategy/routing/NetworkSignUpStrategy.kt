/*
 * Picks a sign-up strategy from the type of the intermediate network, with a separate strategy for
 * each network kind. Flags are tested in the order SSO, public, private, secret, paid, and the
 * first flag that is set wins. A network with none of them set throws
 * OnboardingNavigationException naming the current strategy and the from screen. Each chosen
 * strategy starts at OnboardingScreen.NONE, and resume asks the navigator to pop the current
 * strategy.
 */
package com.syrino.android.features.onboarding.strategy.routing

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.models.exceptions.OnboardingNavigationException
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import timber.log.Timber

class NetworkSignUpStrategy : BaseStrategy() {
    override fun canGoForward(): Boolean = false

    override fun begin(from: OnboardingScreen) {
        Timber.d("Beginning Network Sign Up...")

        val network = Network.intermediate()

        // An SSO network goes to SSO_AUTHORIZE here just as it does for sign-in, and this check
        // runs before any other flag.
        if (network.isSSO) {
            Timber.d("...for SSO Network")
            beginStrategy(
                strategy = OnboardingStrategy.SSO_AUTHORIZE,
                OnboardingScreen.NONE,
            )
        } else if (network.isPublic) {
            Timber.d("...for Public Network")
            beginStrategy(
                strategy = OnboardingStrategy.PUBLIC_SIGN_UP,
                OnboardingScreen.NONE,
            )
        } else if (network.isPrivate) {
            Timber.d("...for Private Network")
            beginStrategy(
                strategy = OnboardingStrategy.PRIVATE_SIGN_UP,
                OnboardingScreen.NONE,
            )
        } else if (network.isSecret) {
            Timber.d("...for Secret Network")

            // Secret sign-up needs an entry token in the stored user credentials. For example, a
            // secret network with no token is routed to SECRET_SIGN_IN rather than SECRET_SIGN_UP,
            // so the user lands in the secret sign-in flow.
            if (Onboarding.userCredentials.hasEntryToken()) {
                beginStrategy(
                    strategy = OnboardingStrategy.SECRET_SIGN_UP,
                    OnboardingScreen.NONE,
                )
            } else {
                Timber.d("...for Secret Network. Re-routed to Sign In due lack of entry token...")
                beginStrategy(
                    strategy = OnboardingStrategy.SECRET_SIGN_IN,
                    OnboardingScreen.NONE,
                )
            }
        } else if (network.isPaid) {
            Timber.d("...for Paid Network")
            beginStrategy(
                strategy = OnboardingStrategy.PAID_SIGN_UP,
                OnboardingScreen.NONE,
            )
        } else {
            throw OnboardingNavigationException(
                strategyType = currentStrategyType,
                screen = from,
                message = "Unable to begin Sign Up for the intermediate network type!"
            )
        }
    }

    override fun resume() {
        Onboarding.navigator.popCurrentStrategy()
    }
}
