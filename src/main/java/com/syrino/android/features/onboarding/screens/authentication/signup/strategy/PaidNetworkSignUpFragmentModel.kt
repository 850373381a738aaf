/*
 * Sign-up model for paid networks: it takes the Google, Facebook and LinkedIn button models from
 * the NetworkJoinSignUpFragmentModel factories and gives each a click handler built from this
 * model and a number. It also chooses which payment step follows sign-up, based on the plan stored
 * in Onboarding.
 */
package com.syrino.android.features.onboarding.screens.authentication.signup.strategy

import com.syrino.android.features.onboarding.models.Onboarding
import app.dispatch.MultiplexConsumer
import app.actions.ResultConsumer
import app.callbacks3.CallbackConsumer
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkJoinSignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class PaidNetworkSignUpFragmentModel(
    handler: SubscriptionHandler
) : NetworkJoinSignUpFragmentModel(handler) {
    /**
     * The handlers are set while the model is being constructed, so each button already has one
     * when the screen first reads it.
     */
    override val googleSignInButtonModel = createGoogleButtonModel().also {
        it.onClickHandler = CallbackConsumer(this, 12)
    }

    override val facebookSignInButtonModel = createFacebookButtonModel().also {
        it.onClickHandler = ResultConsumer(this, 9)
    }

    override val linkedInSignInButtonModel = createLinkedInButtonModel().also {
        it.onClickHandler = MultiplexConsumer(this, 8)
    }

    /**
     * Token-gated plans go to WALLET_SELECTION and all other plans go to PAYMENT_CONFIRMATION; the
     * plan is read on each call, so the result follows whatever credentials are stored at that
     * moment.
     */
    fun resolvePaymentScreen(): OnboardingScreen {
        return if (Onboarding.userCredentials.plan.isTokenGated()) {
            OnboardingScreen.WALLET_SELECTION
        } else {
            OnboardingScreen.PAYMENT_CONFIRMATION
        }
    }
}
