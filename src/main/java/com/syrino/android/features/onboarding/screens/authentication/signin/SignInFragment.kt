/*
 * Builds the sign-in screen from the model that the onboarding strategy creates for SIGN_IN,
 * adding each body component in turn and binding it to a model the view model owns. The order is
 * the email and password fields, the sign-in button, the create-account link, a divider, an
 * alternate-login title with three social buttons, and a spacer. When the model's informer text is
 * not blank, it goes into a styled container added as the informer, and a keyboard listener hides
 * that container while the keyboard is shown.
 */
package com.syrino.android.features.onboarding.screens.authentication.signin

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.getDimen
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.onboarding.component.SocialSignInButtonComponent
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.utils.KeyboardHandler

class SignInFragment : BaseOnboardingFragment<SignInFragmentModel>()
{
    /**
     * Set only when the informer text was non-blank and stays null otherwise, so the keyboard
     * callback's safe calls do nothing on screens without terms text.
     */
    var termsComponent: ContainerComponent? = null

    /**
     * The cast needs the strategy to return a SignInFragmentModel for SIGN_IN; any other type
     * throws ClassCastException here.
     */
    override fun onSetupViewModel(): SignInFragmentModel =
        strategy.createViewModel(this, OnboardingScreen.SIGN_IN) as SignInFragmentModel

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        addBodyComponent(EditComponent(viewModel.emailModel))
        addBodyComponent(EditComponent(viewModel.passwordModel)
                             .withBottomMarginRes(R.dimen.pixel_65dp))
        addBodyComponent(ButtonComponent(viewModel.signInButtonModel)
                             .withBottomMarginRes(R.dimen.pixel_24dp))
        addBodyComponent(TextComponent(viewModel.createAccountButtonModel).apply {
            setStyle(3145744)
            model.overrideTextColor = MNColor.white
            withBottomMarginRes(R.dimen.pixel_80dp)
            setHorizontalAlignment(1)
        })
        addBodyComponent(DividerComponent.separator(MNColor.white_alpha15).withBottomMarginRes(R.dimen.pixel_40dp))
        val optionsText = TextModel().apply {
            setText(MNString.fromStringRes(R.string.group_alternate_login_title))
        }
        val optionsComponent = TextComponent(optionsText).apply { setStyle(3145760); model.overrideTextColor = MNColor.white }
        addBodyComponent(optionsComponent)
        addBodyComponent(SocialSignInButtonComponent(viewModel.googleSignInButtonModel))
        addBodyComponent(SocialSignInButtonComponent(viewModel.facebookSignInButtonModel))
        addBodyComponent(SocialSignInButtonComponent(viewModel.linkedInSignInButtonModel))
        addBodyComponent(DividerComponent.spaceDivider(R.dimen.pixel_56dp))
        // Blank informer text skips this block, so no informer is added and termsComponent stays
        // null.
        viewModel.informerTextHtml.takeIf { it.isNotBlank() }?.let { informerTextHtml ->
            val textModel = TextModel()
            val container = ContainerComponent(viewModel.termsContainerModel).apply {
                setStyle(10)
                // The HTML goes into a separate TextModel that becomes the container's only child,
                // while the container's background comes from termsContainerModel.
                textModel.setTextAsHtml(informerTextHtml)
                withHorizontalPaddingRes(R.dimen.pixel_16dp)
                withVerticalPaddingRes(R.dimen.pixel_8dp)
                textModel.setUseThemeForLinks(false)
                val textComponent = TextComponent(textModel).apply { setStyle(30); model.overrideTextColor = MNColor.white }
                withInformerHorizontalAlignment(1)
                addChild(textComponent)
            }
            termsComponent = container
            addInformerComponent(container)
        }
        // The callback reads termsComponent each time it fires, so keyboardVisible true gives
        // toggleVisible(false) and the terms reappear when the keyboard closes.
        KeyboardHandler.bindKeyboardListener(rootView, this) { keyboardVisible ->
            termsComponent?.model?.toggleVisible(!keyboardVisible)
        }
    }
}
