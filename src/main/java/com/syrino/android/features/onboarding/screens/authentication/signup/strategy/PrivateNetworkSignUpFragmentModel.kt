/*
 * Sign-up model for private networks: it overrides the three social sign-in button models from
 * NetworkJoinSignUpFragmentModel and gives each a click handler built from this model and a
 * number.
 */
package com.syrino.android.features.onboarding.screens.authentication.signup.strategy

import com.syrino.android.features.onboarding.screens.authentication.signup.NetworkJoinSignUpFragmentModel
import app.ui.handlers.UiEventConsumer
import app.dispatch.ConsumerDispatch
import app.fragments.actions.CallbackConsumer
import com.syrino.android.presenters.utils.SubscriptionHandler

class PrivateNetworkSignUpFragmentModel(
    handler: SubscriptionHandler
) : NetworkJoinSignUpFragmentModel(handler) {
    /**
     * Each handler holds a reference to this model, so a button click is routed back to this
     * instance.
     */
    override val googleSignInButtonModel = createGoogleButtonModel().also {
        it.onClickHandler = CallbackConsumer(this, 11)
    }

    override val facebookSignInButtonModel = createFacebookButtonModel().also {
        it.onClickHandler = ConsumerDispatch(this, 8)
    }

    override val linkedInSignInButtonModel = createLinkedInButtonModel().also {
        it.onClickHandler = UiEventConsumer(this, 8)
    }
}
