/*
 * Supplies the SSO screen's text and button models, each configured once at construction from
 * Network.intermediate(). The sign-up text and button share one visibility rule and show only when
 * the network has an SSO registration URL. Both buttons forward their clicks to dispatch consumers
 * bound to this model.
 */
package com.syrino.android.features.onboarding.screens

import app.dispatch.ActionConsumer
import app.dispatch5.DispatchConsumer2
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnDarkOutlineButtonStyle
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

class SSOAuthFragmentModel internal constructor(
    handler : SubscriptionHandler
) : BaseOnboardingFragmentModel(handler) {

    val ssoNoAccountTextViewModel = TextModel().apply {
        // The SSO name fills the template when the model is built, so a later network change does
        // not update it.
        text = MNString.fromStringRes(R.string.no_sso_account_template, Network.intermediate().ssoName)
        toggleGone(!Network.intermediate().hasSSORegistrationUrl())
    }

    val ssoSignUpButtonViewModel = createSecondaryActionButtonModel(MNString.fromStringRes(R.string.sign_up)).apply {
        componentStyle = OnDarkOutlineButtonStyle()
        // Each click creates a new DispatchConsumer2 bound to this model and passes it the click
        // value.
        onClickHandler = MNConsumer { DispatchConsumer2(this@SSOAuthFragmentModel, 11).accept(it) }
        toggleGone(!Network.intermediate().hasSSORegistrationUrl())
    }

    val ssoSignInTitleViewModel = TextModel().apply {
        text = MNString.fromStringRes(R.string.sign_in_with_sso_template)
    }

    val ssoSignInButtonViewModel = createPrimaryActionButtonModel(MNString.fromStringRes(R.string.sign_in)).apply {
        componentStyle = FillButtonStyle()
        // this@apply is the sign-in button model itself, passed to the ActionConsumer along with
        // this model.
        onClickHandler = MNConsumer { ActionConsumer(this@apply, this@SSOAuthFragmentModel, 5).accept(it) }
    }

    override val screen: OnboardingScreen
        get() = OnboardingScreen.SSO_AUTH

    override val headerModel: OnboardingHeaderModel?
        get() = null
    /**
     * The next button is hidden again on every read of the base footer; a null base footer stays
     * null.
     */
    override val footerModel: OnboardingFooterModel?
        get() = super.footerModel?.apply { isNextButtonVisible = false }
}
