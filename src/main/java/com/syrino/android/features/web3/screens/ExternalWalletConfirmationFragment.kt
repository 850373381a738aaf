/*
 * Shows the onboarding step where the user confirms buying access with the wallet chosen earlier.
 * onSetupComponents copies the view model's plan, bundle and wallet into a ConfirmWalletComposite
 * model, so these values are read once, at setup time. The confirm handler passes its done
 * callback to beginAccess in two ways: directly, and wrapped in a VariantConsumer.
 */
package com.syrino.android.features.web3.screens

import app.actions.VariantConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.components.styles.OnboardingConfirmWalletStyle

class ExternalWalletConfirmationFragment :
    BaseOnboardingFragment<ExternalWalletConfirmationModel>()
{
    private val confirmWalletComposite: ConfirmWalletComposite =
        ConfirmWalletComposite(ConfirmWalletModel())

    override fun onSetupViewModel(): ExternalWalletConfirmationModel =
        ExternalWalletConfirmationModel(this)

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        confirmWalletComposite.model.apply {
            // Read once here. If userCredentials is reassigned later, the composite keeps the
            // objects it got at setup.
            plan = viewModel.plan
            bundle = viewModel.bundle
            wallet = viewModel.wallet
            style = OnboardingConfirmWalletStyle()
            // Shows the signed-in-as block inside the body composite on this screen.
            shouldShowSignedInAs = true
            // Confirm starts the purchase through the model; its end idles the button, and an error
            // is shown before that.
            onConfirmClickHandler = MNConsumer { done ->
                viewModel.beginAccess(
                    this@ExternalWalletConfirmationFragment,
                    done,
                    VariantConsumer(done, 1)
                )
            }
            // Starts the payment recovery strategy over: the plan choice.
            onSeeOtherBuyingOptionsClickHandler = app.questions.ActionDispatcher(this@ExternalWalletConfirmationFragment, 12)
        }
        // Added only after the model is fully set, so the composite receives its handlers and data
        // in place.
        addBodyComponent(confirmWalletComposite)
    }
}
