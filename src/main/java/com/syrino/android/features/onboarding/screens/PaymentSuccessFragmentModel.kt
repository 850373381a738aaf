/*
 * Backs the payment success screen with a spinning indicator and a thank-you title, and shows no
 * header or footer; the spinner's checked-state handler is set at construction.
 */
package com.syrino.android.features.onboarding.screens

import actions.TaggedDispatchConsumer
import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

class PaymentSuccessFragmentModel(handler: SubscriptionHandler) :
    BaseOnboardingFragmentModel(handler)
{
    val titleViewModel: TextModel = TextModel().apply {
        // Reads message once at construction, so the title follows the plan's token gating as it
        // was at that time.
        text = message
    }

    val spinnerViewModel: FancySpinnerModel = FancySpinnerModel().apply {
        // Starts spinning as soon as the model is built.
        spin()
        onEnteredCheckedStateHandler = TaggedDispatchConsumer(this, this@PaymentSuccessFragmentModel, 10)
    }

    val message: MNString
        get()
        {
            // Token-gated plans get the joining message; every other plan gets the purchase
            // thanks.
            return if (Onboarding.userCredentials.plan.isTokenGated)
            {
                MNString.fromStringRes(R.string.thank_you_for_joining)
            }
            else
            {
                MNString.fromStringRes(R.string.thank_for_purchase)
            }
        }

    override val screen: OnboardingScreen
        get()
        {
            return OnboardingScreen.PAYMENT_SUCCESS
        }

    override val headerModel: OnboardingHeaderModel?
        get()
        {
            // Null instead of the base model, for the header here and the footer below.
            return null
        }

    override val footerModel: OnboardingFooterModel?
        get()
        {
            return null
        }
}
