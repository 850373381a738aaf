/*
 * Holds the email field and footer state for the network-list prompt. Next is relabelled Send and
 * starts disabled; a stored email prefills the field and enables it. Edits clear any error and
 * enable Send while the text is non-blank, and the address is only checked on click: a valid one
 * goes to a `SwitchedConsumer`, while an invalid one shows an error and disables Send again.
 */
package com.syrino.android.features.onboarding.screens

import app.dispatch7.SwitchedConsumer
import com.syrino.android.R
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class NetworkListPromptFragmentModel(handler: SubscriptionHandler) : BaseOnboardingFragmentModel(handler) {
    override val screen: OnboardingScreen
        get() = OnboardingScreen.NETWORK_LIST_PROMPT

    /**
     * Unlike a getter, this initialiser runs once. The click lambda reads `emailInputModel` only
     * when clicked, so it works even though that field is assigned later, in `init`.
     */
    override val footerModel: OnboardingFooterModel? = super.footerModel?.also {
        it.isNextButtonVisible = true
        it.isNextButtonEnabled = false
        it.nextButtonText = MNString.fromStringRes(R.string.send)
        it.setOnNextClickHandler {
            if (StringUtil.isValidEmailAddress(emailInputModel.inputText.get(handler))) {
                SwitchedConsumer(this, handler, 8).accept(it)
            } else {
                showInvalidEmailError()
            }
        }
    }

    val emailInputModel: EditModel
    val informerTextHtml: MNString

    init {
        // Assigned before validation so the error can be shown on it
        emailInputModel = createEmailEditComponentModel()

        // A stored email both fills the field and enables Send.
        if (Onboarding.userCredentials.hasEmail()) {
            emailInputModel.inputText = MNString.fromString(Onboarding.userCredentials.email)
            footerModel?.isNextButtonEnabled = true
            footerModel?.markDirty()
        }

        // Only a non-blank invalid prefill shows the error at once; for example, a stored "abc"
        // turns the error on and disables the Send button that the previous block enabled. An
        // empty field shows no error.
        if (!StringUtil.isValidEmailAddress(emailInputModel.inputText.get(handler))
            && emailInputModel.inputText.isNotBlank()) {
            showInvalidEmailError()
        }

        // Any edit clears the error and sets enablement from blankness alone; typing "a" enables
        // Send, and the click then fails validation and shows the error.
        emailInputModel.setTextChangeHandler {
            emailInputModel.setHasError(false)
            footerModel?.isNextButtonEnabled = emailInputModel.inputText.isNotBlank()
            footerModel?.markDirty()
        }

        // Input is limited to 254 characters.
        emailInputModel.setInputLimit(254)
        informerTextHtml = MNString.fromStringRes(R.string.need_help_contact_support_arrow)
    }

    /**
     * Sets the error flag and message on the email field, disables Send, and marks both models
     * dirty after changing them.
     */
    fun showInvalidEmailError() {
        Timber.d("Invalid Email Address")
        emailInputModel.setHasError(true)
        emailInputModel.setLeftMessageText(MNString.fromStringRes(R.string.error_email_invalid))
        emailInputModel.markDirty()
        footerModel?.isNextButtonEnabled = false
        footerModel?.markDirty()
    }

    /**
     * Adds the "find your networks" subtitle to the base header setup, then calls
     * `toggleHidden(true)` on it.
     */
    override fun onSetupHeaderModel(model: OnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.setSubTitle(MNString.fromStringRes(R.string.find_your_networks))
        model.toggleHidden(true)
    }
}
