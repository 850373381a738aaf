package com.syrino.android.features.onboarding.screens.authentication.signin

import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

/**
 * Sign-in to a secret network, which has no sign-up: the "create account" link is hidden.
 */
class SecretSignInFragmentModel(handler: SubscriptionHandler) : SignInFragmentModel(handler) {
    override val createAccountButtonModel: TextModel = super.createAccountButtonModel.apply { gone() }
}
