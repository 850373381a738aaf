/*
 * Lays out the forgot-password prompt: an explanation text, the email input bound to the model's
 * emailInputModel, and a contact-support line in the informer area. The components are built in
 * onSetupComponents after the base setup has run. A click on a link in the support text passes the
 * model's contactSupportModel to the report-problem dispatcher.
 */
package com.syrino.android.features.onboarding.screens.forgotpassword

import app.callbacks6.DispatchConsumer
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel

class ForgotPasswordPromptFragment : BaseOnboardingFragment<ForgotPasswordPromptFragmentModel>()
{
    override fun onSetupViewModel(): ForgotPasswordPromptFragmentModel
    {
        return ForgotPasswordPromptFragmentModel(this)
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // The explanation text gets its own new TextModel, so the view model holds no reference to
        // it and can't change it later.
        val explanationViewComponent = TextComponent(TextModel())
        explanationViewComponent.model.text = MNString.fromStringRes(R.string.magic_link_explanation)
        explanationViewComponent.style = 3145744
        explanationViewComponent.model.overrideTextColor = MNColor.white
        explanationViewComponent.horizontalAlignment = 0
        explanationViewComponent.withBottomMarginRes(R.dimen.pixel_27dp)
        addBodyComponent(explanationViewComponent)

        val editComponent = EditComponent(viewModel.emailInputModel)
        editComponent.withBottomMarginRes(R.dimen.pixel_8dp)
        addBodyComponent(editComponent)

        val contactSupportComponent = TextComponent(viewModel.contactSupportModel)
        contactSupportComponent.withBottomMarginRes(R.dimen.pixel_16dp)
        contactSupportComponent.style = 30
        contactSupportComponent.model.overrideTextColor = MNColor.white
        withInformerHorizontalAlignment(1)
        addInformerComponent(contactSupportComponent)

        // The handler passes the shared contactSupportModel, so the receiver gets the same model
        // that the view model owns.
        contactSupportComponent.setOnLinkClickedListener { DispatchConsumer.openReportProblem.accept(viewModel.contactSupportModel) }
    }
}
