/*
 * Abstract sign-up screen model that wires first name, last name, email and password fields, a
 * create-account button and a sign-in link into the onboarding flow. Each password keystroke
 * restarts a debounce timer, and when it fires NetworkPresenter rates the password; the verdict is
 * kept in lastStrengthResult and the text it belongs to in lastRatedPassword, and verdicts for
 * text that has since changed are dropped. Submission goes through validateSignUpFields, which
 * rates an unrated password first and then re-enters itself, before checking required names, email
 * format, minimum length and the strength verdict in that order. Subclasses supply the social
 * sign-in buttons and what pressing sign-up does.
 */
package com.syrino.android.features.onboarding.screens.authentication.signup

import app.callbacks.DispatchConsumer
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDelayed
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.ButtonComponentStyle
import com.syrino.android.app.component.button.style.DisabledFillButtonStyle
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.edit.EditComponentImeOptions
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.extensions.buildShortTermsText
import com.syrino.android.extensions.empty
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.component.SocialSignInButtonModel
import com.syrino.android.features.onboarding.component.edit.EditComponentFocusedStyle
import com.syrino.android.features.onboarding.component.edit.EditComponentOnboardingStyle
import com.syrino.android.features.onboarding.component.edit.EditComponentSuccessStyle
import com.syrino.android.features.onboarding.component.edit.EditComponentWarningStyle
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextModel
import timber.log.Timber
import java.util.Locale

abstract class SignUpFragmentModel(handler: SubscriptionHandler) :
    BaseOnboardingFragmentModel(handler) {

    /**
     * Both button styles are created once and picked by the button's componentStyle getter on
     * every read.
     */
    private val disabledButtonStyle = DisabledFillButtonStyle()

    private val enabledButtonStyle = FillButtonStyle()

    /**
     * Hides the next button on the footer the base class provides at construction time; the
     * footerModel override returns this result.
     */
    private val footerModel2: OnboardingFooterModel? = super.footerModel?.apply {
        isNextButtonVisible = false
    }

    /**
     * Next moves focus to lastName; the lambda reads lastName only when it runs, after
     * construction. Gaining focus clears any earlier error.
     */
    val firstName: EditModel = EditModel().apply {
        setHintText(MNString.fromStringRes(R.string.first_name))
        inputStyle = EditComponentInputStyle.NAME
        defaultComponentStyle = EditComponentOnboardingStyle()
        focusedComponentStyle = EditComponentFocusedStyle()
        errorComponentStyle = EditComponentWarningStyle()
        imeOptions = EditComponentImeOptions.ACTION_NEXT
        setEditorActionHandler { lastName.requestFocus() }
        // Prefilled from the base class's stored first name so returning to this screen keeps the
        // input.
        setInputText(userFirstName)
        setThemeContext(contextualNetwork.theme, false)
        setOnFocusChangedHandler { hasFocus ->
            if (hasFocus) {
                firstName.setHasError(false)
                firstName.markDirty()
            }
        }
    }

    val lastName: EditModel = EditModel().apply {
        setHintText(MNString.fromStringRes(R.string.last_name))
        inputStyle = EditComponentInputStyle.NAME
        defaultComponentStyle = EditComponentOnboardingStyle()
        focusedComponentStyle = EditComponentFocusedStyle()
        errorComponentStyle = EditComponentWarningStyle()
        imeOptions = EditComponentImeOptions.ACTION_NEXT
        setEditorActionHandler { emailModel.requestFocus() }
        setInputText(userLastName)
        setThemeContext(contextualNetwork.theme, false)
        setOnFocusChangedHandler { hasFocus ->
            if (hasFocus) {
                lastName.setHasError(false)
                lastName.markDirty()
            }
        }
    }

    /**
     * Built by the base class's email helper, then chained so Next moves focus to the password
     * field.
     */
    val emailModel: EditModel = createEmailEditComponentModel().apply {
        imeOptions = EditComponentImeOptions.ACTION_NEXT
        setEditorActionHandler { passwordModel.requestFocus() }
        setOnFocusChangedHandler { hasFocus ->
            if (hasFocus) {
                emailModel.setHasError(false)
                emailModel.markDirty()
            }
        }
        setInputText(userEmailAddress)
    }

    val passwordModel: EditModel = createPasswordEditComponentModel().apply {
        defaultComponentStyle = EditComponentOnboardingStyle()
        focusedComponentStyle = EditComponentFocusedStyle()
        errorComponentStyle = EditComponentWarningStyle()
        successComponentStyle = EditComponentSuccessStyle()
        // Each keystroke postpones the strength rating until typing pauses
        setTextChangeHandler { passwordRatingDelay.restart() }
        imeOptions = EditComponentImeOptions.ACTION_DONE
        // Done submits directly; the action passed in returns the button to idle when the subclass
        // calls it.
        setEditorActionHandler {
            onSignUpButtonPressed(MNAction { createAccountButtonModel.markIdle() })
        }
        setOnFocusChangedHandler { hasFocus ->
            if (!hasFocus) {
                updatePasswordStrengthMessage()
                markDirty()
            }
        }
    }

    val createAccountButtonModel: ButtonModel = object : ButtonModel(MNString.fromStringRes(R.string.create_account)) {
        // Grey while disabled, the theme's fill once enabled.
        override var componentStyle: ButtonComponentStyle
            get() = if (isEnabled) enabledButtonStyle else disabledButtonStyle
            set(_) { }
    }.apply {
        setThemeContext(contextualNetwork.theme, false)
        // Clicks go to DispatchConsumer with this model and the code 6.
        setOnClickHandler { DispatchConsumer(this@SignUpFragmentModel, 6).accept(it) }
        // Starts disabled; a successful rating or a failed rating request enables it.
        markEnabled(false)
        markDirty()
    }

    val signInTextModel: TextModel = createLinkButtonModel().apply {
        setTextAsHtml(MNString.fromStringRes(
                R.string.already_have_an_account_template))
        // Link clicks inside the HTML are off so a tap anywhere on the text switches to the
        // sign-in strategy.
        setHtmlLinkClickEnabled(false)
        setUseThemeForLinks(false)
        setOnClickHandler { beginStrategy(OnboardingStrategy.SIGN_IN) }
    }

    val termsContainerModel: ContainerModel = ContainerModel().apply {
        setBackgroundColor(MNColor.black_alpha20)
    }

    abstract val facebookSignInButtonModel: SocialSignInButtonModel

    abstract val googleSignInButtonModel: SocialSignInButtonModel

    abstract val linkedInSignInButtonModel: SocialSignInButtonModel

    override val screen: OnboardingScreen get() {
        return OnboardingScreen.SIGN_UP
    }

    override val footerModel: OnboardingFooterModel? get() {
        return footerModel2
    }

    override fun onSetupHeaderModel(model: OnboardingHeaderModel) {
        super.onSetupHeaderModel(model)

        model.setSubTitle(
                MNString.fromStringRes(R.string.create_account))
    }

    /**
     * Empty default hook for subclasses.
     */
    open fun onComponentsCreated() { }

    abstract fun onSignUpButtonPressed(onFinish: MNAction)

    /** Validates the sign-up fields and, when they pass, runs [onFinish] (the privacy check, then the sign-up). */
    fun submitSignUp(onFinish: MNAction) = validateSignUpFields(onFinish)

    /**
     * Holds the text most recently sent for rating; callbacks compare against it to discard
     * answers for stale text, and null forces a re-rate on the next submission.
     */
    var lastRatedPassword: String? = null

    var lastStrengthResult: PasswordStrengthData? = null

    /**
     * When the delay fires, the current text is recorded before the request so the callback can
     * match it.
     */
    val passwordRatingDelay = MNDelayed(500) {
        lastRatedPassword = passwordModel.inputText[handler]
        checkPasswordStrength(null)
    }

    /**
     * Validates all sign up fields and runs [onFinish] when they pass. A password that has not been
     * rated yet is rated first, after which validation runs again.
     */
    fun validateSignUpFields(onFinish: MNAction) {
        // Example: the user types and taps Done before the delay fires; the pending rating is
        // cancelled, the text is rated now, and validation reruns once the result arrives, when
        // the texts match and this branch is skipped.
        if (!passwordModel.inputText.isBlank() && passwordModel.inputText[handler] != lastRatedPassword) {
            passwordRatingDelay.cancel()
            lastRatedPassword = passwordModel.inputText[handler]
            checkPasswordStrength(MNAction { validateSignUpFields(onFinish) })
            return
        }

        // The button shows busy while checks run; the three non-password fields lose their old
        // messages first so a fixed field does not keep a stale error.
        createAccountButtonModel.markBusy(true)
        listOf(firstName, lastName, emailModel).forEach {
            it.setLeftMessageText(MNString.EMPTY)
            it.markDirty()
        }
        createAccountButtonModel.markEnabled(true)
        createAccountButtonModel.markDirty()
        // Each later check runs only if the earlier ones passed, so at most one field gets a new
        // error per attempt.
        var validated = checkForEmptyRequiredFields(firstName, lastName)
        validated = validated && isEmailValid(emailModel)
        validated = validated && isPasswordLengthValid(passwordModel, lastStrengthResult, lastRatedPassword)
        if (validated) {
            AppUtil.hideKeyboard()
            onFinish.run()
        } else {
            // On failure the button is left enabled and idle so the user can correct and retry.
            createAccountButtonModel.markEnabled(true)
            createAccountButtonModel.markIdle()
        }
    }

    // Flags only the first empty field
    private fun checkForEmptyRequiredFields(vararg models: EditModel): Boolean {
        // Blank means empty or whitespace only.
        for (model in models) {
            if (model.inputText.isBlank()) {
                model.setLeftMessageText(
                        MNString.fromStringRes(R.string.required_field))
                model.setHasError(true)
                model.markDirty()
                Timber.e("Required field not filled out")
                return false
            }
        }

        return true
    }

    private fun isEmailValid(model: EditModel): Boolean {
        val isValid = StringUtil.isValidEmailAddress(model.inputText[handler])

        if (!isValid) {
            model.setLeftMessageText(
                    MNString.fromStringRes(R.string.error_email_invalid))
            model.setHasError(true)
            model.markDirty()
            Timber.e("Invalid Email Address")
        }

        return isValid
    }

    private fun isPasswordLengthValid(
        model: EditModel,
        strengthData: PasswordStrengthData?,
        lastRatedPassword: String?
    ) : Boolean {
        // With a configured minimum of 8, a 5-character password fails here and the message is
        // built with 8 as its argument.
        val minimumPasswordLength = AppConfig.minimumPasswordLength
        val isValid = model.inputText[handler].length >= minimumPasswordLength

        if (!isValid) {
            model.setLeftMessageText(MNString.fromStringRes(R.string.use_6_or_more, minimumPasswordLength))
            model.setHasError(true)
            model.markPropertyChanged("LEFT_MESSAGE")
            Timber.e("Invalid Password Length")
            return false
        }

        // Without a verdict, for example while a rating request is still in flight, validation
        // fails without setting any message.
        if (strengthData == null) return false

        // A rejection only counts when the verdict belongs to the exact text now in the field.
        val strengthRejected = model.inputText[handler] == lastRatedPassword && strengthData.reject
        if (strengthRejected) {
            // An absent strength text becomes an empty message.
            model.setLeftMessageText(MNString.fromString(strengthData.strength ?: String.empty()))
            model.setHasError(true)
            model.markPropertyChanged("LEFT_MESSAGE")
            Timber.e("Password Too Weak")
            return false
        }

        return isValid
    }

    fun updatePasswordStrengthMessage() {
        // Without a verdict the field's message and state are left as they are.
        val strengthResult = lastStrengthResult ?: return
        // The comparison ignores case, so "Weak" or "WEAK" also show the minimum-length message
        // instead of the server's text.
        val strengthMessage = if ("weak" == strengthResult.strength.lowercase(Locale.ROOT))
            MNString.fromStringRes(R.string.use_6_or_more, AppConfig.minimumPasswordLength)
        else
            MNString.fromString(strengthResult.strength)

        passwordModel.setLeftMessageText(strengthMessage)

        val status = strengthResult.status
        // The success and error flags are always opposites, both derived from the verdict's
        // status.
        passwordModel.setSuccessfullyValidated(PasswordStrength.isSufficientStrength(status))
        passwordModel.setHasError(!passwordModel.isSuccessfullyValidated)
    }

    private fun checkPasswordStrength(onPasswordStrengthValidated: MNAction?) {
        // Clearing first means isPasswordLengthValid fails until the new verdict arrives.
        lastStrengthResult = null

        val password = passwordModel.inputText[handler]
        // An empty password makes no request: the button is disabled and the field's message and
        // flags reset.
        if (password.isEmpty()) {
            createAccountButtonModel.markEnabled(false)

            passwordModel.apply {
                setLeftMessageText(MNString.EMPTY)
                setHasError(false)
                setSuccessfullyValidated(false)
                markPropertyChanged("LEFT_MESSAGE")
            }
            return
        }

        // The email is sent along with the password for the rating request.
        NetworkPresenter.ratePassword(handler,
            emailModel.inputText[handler],
            password,
            { strengthData ->
                // Ignore results for a password that has been changed in the meantime
                if (password == lastRatedPassword) {
                    lastStrengthResult = strengthData
                    updatePasswordStrengthMessage()
                    passwordModel.markPropertyChanged("LEFT_MESSAGE")
                    // Receiving a verdict is what first enables the create-account button.
                    createAccountButtonModel.markEnabled(true)
                    createAccountButtonModel.markDirty()
                    onPasswordStrengthValidated?.run()
                }
            },
            {
                // On failure, clearing lastRatedPassword makes the next submission request a
                // rating again; the follow-up action is not run, so validation stops here.
                if (password == lastRatedPassword) {
                    lastRatedPassword = null
                    createAccountButtonModel.markEnabled(true)
                    createAccountButtonModel.markIdle()
                    createAccountButtonModel.markDirty()
                }
            })
    }

    /**
     * Built anew on each read from Network.intermediate(), passing true to buildShortTermsText.
     */
    val informerTextHtml: MNString
        get() = Network.intermediate().buildShortTermsText(true)
}
