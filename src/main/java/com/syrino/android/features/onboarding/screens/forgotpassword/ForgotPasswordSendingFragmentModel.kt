/*
 * Holds the three display models of the sending screen in their starting state: a status text
 * saying the link is being sent, a spinner already spinning, and a sent text that stays invisible
 * until the fragment's success or error handler shows it. The screen has no header or footer, so
 * the sending fragment drives progress itself and calls goForward on success.
 */
package com.syrino.android.features.onboarding.screens.forgotpassword

import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

class ForgotPasswordSendingFragmentModel(handler: SubscriptionHandler) :
        BaseOnboardingFragmentModel(handler)
{
    val confirmEmailViewModel: TextModel = TextModel().apply {
        text = MNString.fromStringRes(R.string.sending_email_link)
    }

    val spinnerViewModel: FancySpinnerModel = FancySpinnerModel().apply {
        spin()
    }

    val requestSentViewModel: TextModel = TextModel().apply {
        text = MNString.fromStringRes(R.string.sent)
        invisible()
    }

    override val headerModel: OnboardingHeaderModel? = null

    override val footerModel: OnboardingFooterModel? = null

    override val screen: OnboardingScreen = OnboardingScreen.FORGOT_PASSWORD_SENDING
}
