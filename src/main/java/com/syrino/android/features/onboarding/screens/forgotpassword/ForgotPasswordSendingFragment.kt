/*
 * Shows the sending step: a status text, a spinner and a hidden result text. On the first resume
 * it requests a sign-in link email for the intermediate network and the stored credentials. On
 * success it moves the spinner to its transition, hides the status text, shows the sent text and
 * moves forward. On failure it stops the spinner, changes the status to the error string and shows
 * the returned message in place of the sent text.
 */
package com.syrino.android.features.onboarding.screens.forgotpassword

import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.ui.components.TextComponent

class ForgotPasswordSendingFragment : BaseOnboardingFragment<ForgotPasswordSendingFragmentModel>()
{
    /**
     * A fragment field, set on the first resume and never reset, so coming back to this screen
     * doesn't send a second email while this fragment instance lives.
     */
    private var magicLinkRequested = false
    override fun onSetupViewModel(): ForgotPasswordSendingFragmentModel
    {
        return ForgotPasswordSendingFragmentModel(this)
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // Center the body within the screen
        withBodyCenterGravity()

        val textComponent = TextComponent(viewModel.confirmEmailViewModel)
        textComponent.style = 2097184
        textComponent.horizontalAlignment = 1
        textComponent.withHorizontalMarginsRes(R.dimen.pixel_20dp)
        addBodyComponent(textComponent)

        val fancySpinnerComponent = FancySpinnerComponent(viewModel.spinnerViewModel)
        fancySpinnerComponent.withVerticalMarginRes(R.dimen.pixel_80dp)
        addBodyComponent(fancySpinnerComponent)

        val textCompleteComponent = TextComponent(viewModel.requestSentViewModel)
        textCompleteComponent.style = 2097184
        textCompleteComponent.horizontalAlignment = 1
        addBodyComponent(textCompleteComponent)

        Analytics.sendGAScreen("Email Verification")
    }

    /**
     * Keeps the centred body fixed instead of letting it scroll.
     */
    override fun canBodyScroll(): Boolean
    {
        return false
    }

    override fun onResume()
    {
        super.onResume()

        if (magicLinkRequested)
        {
            return
        }
        magicLinkRequested = true

        // The credentials' email is the one written by the prompt screen's Send handler.
        NetworkPresenter.sendMagicLinkEmail(
            this,
            Network.intermediate().id,
            Onboarding.userCredentials,
            // Success handler
            {
                viewModel.spinnerViewModel.transition()
                viewModel.confirmEmailViewModel.gone()
                viewModel.requestSentViewModel.show()
                viewModel.goForward()
            },
            // Error handler
            { errorString: String? ->
                viewModel.spinnerViewModel.stop()
                // On failure the status text stays visible and is reworded, instead of being
                // hidden as on success.
                viewModel.confirmEmailViewModel.text = MNString.fromStringRes(R.string.error)
                viewModel.requestSentViewModel.text = MNString.fromString(errorString.orEmpty())
                viewModel.requestSentViewModel.show()
            }
        )
    }
}
