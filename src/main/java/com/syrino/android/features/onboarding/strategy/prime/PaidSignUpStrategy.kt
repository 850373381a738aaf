/*
 * Routes the paid sign-up flow through plan selection, sign-up, profile photo, wallet or payment
 * confirmation and payment success, ending in the completion strategy. Each branch depends on
 * Onboarding.userCredentials (bundle, plan, skipNetworkPayment) and on Network.hasIntermediate().
 * canGoBack limits backward moves on the plan, payment and photo screens. createViewModel supplies
 * the paid sign-up model for SIGN_UP.
 */
package com.syrino.android.features.onboarding.strategy.prime

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.authentication.signup.strategy.PaidNetworkSignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class PaidSignUpStrategy : SignUpStrategy()
{
    override fun begin(from : OnboardingScreen)
    {
        when
        {
            // The first matching branch wins. A non-empty bundle with no intermediate network
            // jumps straight to payment confirmation, ahead of the skipNetworkPayment check. If
            // skipNetworkPayment is set, the flow starts at sign-up. Otherwise it starts at plan
            // selection.
            Onboarding.userCredentials.bundle.isNotEmpty() && !Network.hasIntermediate() ->
            {
                navigateForwardTo(OnboardingScreen.PAYMENT_CONFIRMATION)
            }

            Onboarding.userCredentials.skipNetworkPayment ->
            {
                navigateForwardTo(OnboardingScreen.SIGN_UP)
            }

            else ->
            {
                navigateForwardTo(OnboardingScreen.PLAN_SELECTION)
            }
        }
    }

    override fun canGoBack(): Boolean
    {
        return when(currentScreenType)
        {
            OnboardingScreen.PLAN_SELECTION -> true

            // takeLast(2).firstOrNull() gives the second-to-last entry when the stack holds two or
            // more screens, the single entry when it holds one, and null (so false) when it is
            // empty. For example, a stack ending in PROFILE_PHOTO, PAYMENT_CONFIRMATION yields
            // PROFILE_PHOTO, which gives true.
            OnboardingScreen.PAYMENT_CONFIRMATION -> {
                // Going back is allowed only when the screen before last on the stack is the profile photo.
                (screenStack.takeLast(2).firstOrNull()
                    ?.let {
                        it == OnboardingScreen.PROFILE_PHOTO
                    }
                    ?: false)
            }

            // Back is refused on the photo screen, which this flow reaches right after SIGN_UP has
            // called clearNavigationHistory.
            OnboardingScreen.PROFILE_PHOTO -> false

            else -> super.canGoBack()
        }
    }

    override fun createViewModel(handler : SubscriptionHandler, targetScreen : OnboardingScreen) : BaseOnboardingFragmentModel
    {
        return when(targetScreen)
        {
            OnboardingScreen.SIGN_UP -> PaidNetworkSignUpFragmentModel(handler)

            else -> super.createViewModel(handler, targetScreen)
        }
    }

    override fun goForward()
    {
        when(currentScreenType)
        {
            OnboardingScreen.PLAN_SELECTION ->
            {
                navigateForwardTo(OnboardingScreen.SIGN_UP)
            }
            // Both confirmation routes lead to the same success screen.
            OnboardingScreen.PAYMENT_CONFIRMATION,
            OnboardingScreen.WALLET_CONFIRMATION ->
            {
                navigateForwardTo(OnboardingScreen.PAYMENT_SUCCESS)
            }

            OnboardingScreen.PROFILE_PHOTO ->
            {
                when
                {
                    // After the photo screen, skipNetworkPayment finishes onboarding at once. A
                    // token-gated plan goes through wallet selection, and any other plan goes to
                    // payment confirmation.
                    Onboarding.userCredentials.skipNetworkPayment ->
                    {
                        beginStrategy(OnboardingStrategy.COMPLETION)
                    }

                    Onboarding.userCredentials.plan.isTokenGated() ->
                    {
                        navigateForwardTo(OnboardingScreen.WALLET_SELECTION)
                    }

                    else ->
                    {
                        navigateForwardTo(OnboardingScreen.PAYMENT_CONFIRMATION)
                    }
                }
            }

            OnboardingScreen.SIGN_UP ->
            {
                // History is cleared before PROFILE_PHOTO is pushed, which is the reverse of the
                // order used by the other sign-up strategies.
                clearNavigationHistory()

                navigateForwardTo(OnboardingScreen.PROFILE_PHOTO)
            }

            OnboardingScreen.WALLET_SELECTION ->
            {
                navigateForwardTo(OnboardingScreen.WALLET_CONFIRMATION)
            }

            OnboardingScreen.PAYMENT_SUCCESS ->
            {
                // The bundle is replaced with a new BundleData before completion, so begin's
                // bundle check no longer sees the one just paid for.
                Onboarding.userCredentials.bundle = BundleData()
                beginStrategy(OnboardingStrategy.COMPLETION)
            }

            else -> super.goForward()
        }
    }

    override fun canGoForward(): Boolean = true
}
