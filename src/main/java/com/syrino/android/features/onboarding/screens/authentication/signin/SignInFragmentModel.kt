/*
 * Holds the sign-in screen's state and actions: the email and password field models, the sign-in,
 * create-account and three social button models, the terms container model and the header setup.
 * Typing in either field calls updateSignInButtonState, which enables the sign-in button only
 * while both fields are non-blank. attemptSignIn can be reached from the button or from the
 * password field's done action. It validates the input, copies it into Onboarding.userCredentials
 * and hands off to performUserAuthorization, whose callbacks take the button out of its busy
 * state. The header contents depend on whether Network has an intermediate.
 */
package com.syrino.android.features.onboarding.screens.authentication.signin

import actions.CommandActionRouter
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import app.dispatch4.ClickAction
import app.ui.handlers.UiEventConsumer
import app.dispatch.ConsumerDispatch
import app.fragments.actions.CallbackConsumer
import app.dispatch.MultiplexConsumer
import app.callbacks6.UiActionConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.edit.EditComponentImeOptions
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.buildShortTermsText
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.component.SocialSignInButtonModel
import com.syrino.android.features.onboarding.component.edit.EditComponentFocusedStyle
import com.syrino.android.features.onboarding.component.edit.EditComponentSuccessStyle
import com.syrino.android.features.onboarding.component.edit.EditComponentWarningStyle
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextModel
import timber.log.Timber

open class SignInFragmentModel(handler: SubscriptionHandler) : BaseOnboardingFragmentModel(handler)
{
    override val screen: OnboardingScreen
        get() = OnboardingScreen.SIGN_IN
    /**
     * Reuses the base footer with its next button hidden, and stays null when the base supplies
     * none.
     */
    override val footerModel: OnboardingFooterModel? = super.footerModel?.apply { isNextButtonVisible = false }
    val emailModel: EditModel = createEmailEditComponentModel().apply {
        setTextChangeHandler { _, _ -> updateSignInButtonState() }
        setImeOptions(EditComponentImeOptions.ACTION_NEXT)
        // Returns false so the action is not reported as handled, unlike the password handler
        // below, which returns true after starting sign-in.
        setEditorActionHandler { _, _ ->
            updateSignInButtonState()
            false
        }
    }
    val passwordModel: EditModel = createPasswordEditComponentModel().apply {
        setFocusedComponentStyle(EditComponentFocusedStyle())
        setErrorComponentStyle(EditComponentWarningStyle())
        setSuccessComponentStyle(EditComponentSuccessStyle())
        setDefaultComponentStyle(PasswordDefaultComponentStyle())
        setRightMessageText(MNString.fromStringRes(R.string.forgot_password))
        setRightMessageHandler { CommandActionRouter(this@SignInFragmentModel, handler, 5).run() }
        setTextChangeHandler { _, _ ->
            updateSignInButtonState()
        }
        setImeOptions(EditComponentImeOptions.ACTION_DONE)
        // The done key starts sign-in even while the button is disabled, which is why
        // attemptSignIn checks both fields again itself.
        setEditorActionHandler { _, _ ->
            attemptSignIn()
            true
        }
    }
    val signInButtonModel: ButtonModel = createPrimaryActionButtonModel(MNString.fromStringRes(R.string.sign_in)).apply {
        setComponentStyle(FillButtonStyle())
        setOnClickHandler { attemptSignIn() }
        // Starts disabled because both fields start empty, and only updateSignInButtonState
        // enables it later.
        markEnabled(false)
        markDirty()
    }
    open val createAccountButtonModel: TextModel = createLinkButtonModel().apply {
        setTextAsHtml(MNString.fromStringRes(R.string.create_account_template))
        // With in-text link clicks turned off, taps are left to the click handler set below.
        setHtmlLinkClickEnabled(false)
        setUseThemeForLinks(false)
        setOnClickHandler { UiActionConsumer(6).accept(it) }
    }
    // Each social button begins its auth strategy, then COMPLETION.
    val googleSignInButtonModel: SocialSignInButtonModel = createGoogleButtonModel().apply {
        setOnClickHandler(MultiplexConsumer(this@SignInFragmentModel, 7))
    }
    val facebookSignInButtonModel: SocialSignInButtonModel = createFacebookButtonModel().apply {
        setOnClickHandler(CallbackConsumer(this@SignInFragmentModel, 10))
    }
    val linkedInSignInButtonModel: SocialSignInButtonModel = createLinkedInButtonModel().apply {
        setOnClickHandler(ConsumerDispatch(this@SignInFragmentModel, 7))
    }
    /**
     * Background for the informer container, which the fragment builds only when informerTextHtml
     * is non-blank.
     */
    val termsContainerModel: ContainerModel = ContainerModel().apply { setBackgroundColor(MNColor.black_alpha20) }

    override fun onSetupHeaderModel(model: OnboardingHeaderModel)
    {
        model.apply {
            // With an intermediate network the header shows its name and avatar URL, otherwise the
            // app name and the bundled logo. The subtitle is the same in both cases.
            if (Network.hasIntermediate()) {
                val intermediate = Network.intermediate()
                setSuperTitle(MNString.fromString(intermediate.name))
                setAvatarUrl(intermediate.lightAvatarUrl)
            } else {
                setSuperTitle(MNString.fromStringRes(R.string.app_name))
                setAvatarResId(R.drawable.logo)
            }
            setSubTitle(MNString.fromStringRes(R.string.sign_in))
        }
    }

    /**
     * Recomputed from Network.intermediate() on every read; the fragment reads it once while
     * setting up its components.
     */
    val informerTextHtml: MNString
        get() = Network.intermediate().buildShortTermsText(true)

    fun attemptSignIn()
    {
        // Hiding the keyboard also lets the fragment's keyboard listener show the terms container
        // again.
        AppUtil.hideKeyboard()
        // clear the messages of both edit components
        for (component in listOf(emailModel, passwordModel)) {
            component.setLeftMessageText(MNString.EMPTY)
            component.markDirty()
        }
        // check if email is correct
        val emailIsValid = when {
            !StringUtil.isValidEmailAddress(emailModel.inputText[handler]) -> {
                emailModel.setLeftMessageText(MNString.fromStringRes(R.string.error_email_invalid))
                emailModel.setHasError(true)
                emailModel.markDirty()
                Timber.e("Invalid Email Address")
                false
            }
            else -> true
        }
        // check if password is set
        if (!emailIsValid || !passwordModel.inputText.isNotBlank()) return
        // attempt sign in
        signInButtonModel.markBusy()
        Onboarding.userCredentials.apply {
            email = emailModel.inputText[handler]
            val password = passwordModel.inputText[handler]
            // The same password value is passed as both arguments.
            setPassword(password, password)
        }
        Analytics.sendGAScreen("Email Login")
        Timber.d("Attempting Sign In Screen $screen")
        // Both callbacks return the button from busy to idle. The second also resets the password
        // field.
        // The result goes to UiEventConsumer case 7 (forward on success, error shown otherwise); a
        // membership reroute only clears the busy button.
        @Suppress("UNCHECKED_CAST")
        performUserAuthorization(
            false,
            UiEventConsumer(this, 7) as MNConsumer<AppSessionResult>,
            ClickAction(this, 5)
        )
    }

    /**
     * Only emptiness is checked here, not email format. For example, email "a" with an empty
     * password disables the button, and two non-blank fields enable it.
     */
    fun updateSignInButtonState()
    {
        signInButtonModel.markEnabled(emailModel.inputText.isNotBlank() &&
                                              passwordModel.inputText.isNotBlank())
    }
}
