/*
 * Sets up sign-up for the flow that creates a new network, so no network exists yet and the
 * contextual network is Network.EMPTY. After the base components are created, the sign-in text is
 * hidden. The header super title is the app name. Pressing sign-up advances the onboarding
 * strategy straight away, with no authorization step. Each social button model is built once from
 * a base factory, has its click handler bound to this model, and is returned by its overridden
 * getter.
 */
package com.syrino.android.features.onboarding.screens.authentication.signup

import androidx.compose.runtime.internal.StabilityInferred
import app.dispatch7.BoundConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.component.SocialSignInButtonModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.callbacks3.CallbackDispatcher
import app.callbacks3.DispatchConsumer

@StabilityInferred(parameters = 0)
class NetworkCreateSignUpFragmentModel(handler: SubscriptionHandler) : SignUpFragmentModel(handler)
{
    /**
     * A getter with no backing field, so every read returns Network.EMPTY.
     */
    override val contextualNetwork get() = Network.EMPTY

    override fun onComponentsCreated()
    {
        super.onComponentsCreated()
        // Runs after the base setup, so this is the last change this method makes to the sign-in
        // text.
        signInTextModel.gone()
    }

    override fun onSetupHeaderModel(model: OnboardingHeaderModel)
    {
        super.onSetupHeaderModel(model)
        model.superTitle = MNString.fromString(AppUtil.appName)
    }

    override fun onSignUpButtonPressed(onFinish: MNAction)
    {
        // Advances first and then runs onFinish in the same call, so the caller's completion
        // always fires, and fires synchronously.
        strategy.goForward()
        onFinish.run()
    }

    override val googleSignInButtonModel get() = googleSignInButton
    /**
     * Created once when the model is constructed; the getter above returns this same instance on
     * every read.
     */
    private val googleSignInButton = createGoogleButtonModel().apply {
        onClickHandler = DispatchConsumer(this@NetworkCreateSignUpFragmentModel, 10)
    }

    override val facebookSignInButtonModel get() = facebookSignInButton
    private val facebookSignInButton = createFacebookButtonModel().apply {
        onClickHandler = BoundConsumer(this@NetworkCreateSignUpFragmentModel, 12)
    }

    override val linkedInSignInButtonModel get() = linkedInSignInButton
    private val linkedInSignInButton = createLinkedInButtonModel().apply {
        onClickHandler = CallbackDispatcher(this@NetworkCreateSignUpFragmentModel, 10)
    }
}
