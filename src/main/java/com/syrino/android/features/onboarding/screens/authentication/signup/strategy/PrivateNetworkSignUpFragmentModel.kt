package com.syrino.android.features.onboarding.screens.authentication.signup.strategy

import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkJoinSignUpFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Same sign-up button wiring as the paid variant, but with no payment-screen step afterwards.
 */
class PrivateNetworkSignUpFragmentModel(
    handler: SubscriptionHandler
) : NetworkJoinSignUpFragmentModel(handler) {
    /**
     * Google sign-up starts the sign-up flow, not sign-in.
     */
    override val googleSignInButtonModel = createGoogleButtonModel().also {
        it.onClickHandler = { onGoogleSignUpButtonClicked() }
    }

    override val facebookSignInButtonModel = createFacebookButtonModel().also {
        it.onClickHandler = { performFacebookSignUp() }
    }

    override val linkedInSignInButtonModel = createLinkedInButtonModel().also {
        it.onClickHandler = { performLinkedInSignUp() }
    }
}
