/*
 * Builds the onboarding screen that asks for an email address to send the user's networks to. It
 * adds a white message text, then an edit component bound to the view model's `emailInputModel`,
 * and places an HTML help line in the informer area rather than the body. The view model comes
 * from `strategy`, keyed by `NETWORK_LIST_PROMPT`.
 */
package com.syrino.android.features.onboarding.screens

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel

class NetworkListPromptFragment : BaseOnboardingFragment<NetworkListPromptFragmentModel>() {

    override fun onSetupComponents() {
        super.onSetupComponents()

        // MESSAGE TEXT COMPONENT
        TextComponent(TextModel()).apply {
            model.setText(MNString.fromStringRes(R.string.enter_email_to_get_networks))
            setStyle(3145744)
            model.overrideTextColor = MNColor.white
            setHorizontalAlignment(0)
            withBottomMarginRes(R.dimen.pixel_27dp)
            addBodyComponent(this)
        }

        // EMAIL INPUT
        viewModel.emailInputModel.let { model ->
            EditComponent(model)
                .apply { withBottomMarginRes(R.dimen.pixel_8dp) }
                .also { addBodyComponent(it) }
        }

        // INFORMER
        TextComponent(TextModel().apply {
            // The help text is HTML from a string resource, and its links skip theme colouring.
            setTextAsHtml(viewModel.informerTextHtml)
            setUseThemeForLinks(false)
        }).apply {
            withBottomMarginRes(R.dimen.pixel_16dp)
            setStyle(30)
            model.overrideTextColor = MNColor.white
            withInformerHorizontalAlignment(1)
            // Goes to the informer area, not the body, with its own informer alignment.
            addInformerComponent(this)
        }
    }

    override fun onSetupViewModel(): NetworkListPromptFragmentModel {
        // The cast throws `ClassCastException` if the strategy returns any other model type for
        // this screen.
        return strategy.createViewModel(this, OnboardingScreen.NETWORK_LIST_PROMPT) as NetworkListPromptFragmentModel
    }

}
