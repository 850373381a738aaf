/*
 * Holds the state of the forgot-password prompt: an email field prefilled from the stored
 * onboarding credentials, a contact-support text, the header and the footer's Send button. Whether
 * Send is enabled depends on email validity, checked once when the footer is built and again on
 * every edit of the field. On Send, the field's text is written back to
 * Onboarding.userCredentials.email before moving forward, so the screens that follow read the
 * address from there.
 */
package com.syrino.android.features.onboarding.screens.forgotpassword

import com.syrino.android.R
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

class ForgotPasswordPromptFragmentModel(handler: SubscriptionHandler) :
        BaseOnboardingFragmentModel(handler)
{
    /**
     * Declared before footerModel, so it exists when the footer's initializer reads it; the edit
     * handler reads footerModel only later, after construction.
     */
    val emailInputModel: EditModel = createEmailEditComponentModel().apply {
        // Prefills only a non-blank email; otherwise inputText stays as
        // createEmailEditComponentModel set it.
        if (Onboarding.userCredentials.email.isNotBlankOrNull())
        {
            inputText = MNString.fromString(
                Onboarding.userCredentials.email
            )
        }

        // Validates on every edit, so Send is enabled only for a valid address, and renders the
        // footer again. The footer may be null, so the update is skipped when there is none.
        setTextChangeHandler { s: CharSequence?, i: Int, i1: Int, i2: Int ->
            footerModel?.isNextButtonEnabled = StringUtil.isValidEmailAddress(
                    inputText.get(handler.viewContext)
                )
            footerModel?.markDirty()
        }
    }

    val contactSupportModel: TextModel = TextModel().apply {
        setTextAsHtml(MNString.fromStringRes(R.string.need_help_contact_support_arrow))
        useThemeForLinks = false
        setOnClickHandler { }
    }

    override fun onSetupHeaderModel(model: OnboardingHeaderModel)
    {
        // With an intermediate network, the header shows that network's name and light avatar;
        // otherwise it shows the app name and logo. The subtitle is the same either way.
        if (Network.hasIntermediate())
        {
            val intermediateNetwork = Network.intermediate()
            model.superTitle = MNString.fromString(
                intermediateNetwork.name
            )
            model.avatarUrl = intermediateNetwork.lightAvatarUrl
        } else
        {
            model.superTitle = MNString.fromStringRes(
                R.string.app_name
            )
            model.avatarResId = R.drawable.logo
        }

        model.subTitle = MNString.fromStringRes(
            R.string.send_magic_link
        )
    }

    /**
     * Built on the base footer. When that footer is null, the whole block is skipped and the
     * screen has no Send button.
     */
    override val footerModel: OnboardingFooterModel? = super.footerModel?.apply {

        isNextButtonVisible = true
        isNextButtonEnabled = StringUtil.isValidEmailAddress(
                emailInputModel.inputText.get(handler.viewContext)
            )
        nextButtonText = MNString.fromStringRes(
            R.string.send
        )

        setOnNextClickHandler {
            Onboarding.userCredentials.email = emailInputModel.inputText.get(handler.viewContext)
            goForward()
        }
    }

    override val screen: OnboardingScreen
        get() = OnboardingScreen.FORGOT_PASSWORD_PROMPT
}
