/*
 * Shows a waiting screen while onboarding requests a network list for the user's email. The screen
 * has a heading label, a spinning spinner and a lower label, each bound to a model owned by
 * NetworkListSendingFragmentModel. The request starts from onResume through checkEmailSentStatus.
 * The fragment watches the model's isSuccess LiveData and reveals the lower label once it turns
 * true; both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
 */
package com.syrino.android.features.onboarding.screens

import app.onboarding.callbacks3.NetworkFragmentObserver
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.ui.components.TextComponent

class NetworkListSendingFragment : BaseOnboardingFragment<NetworkListSendingFragmentModel>()
{
    private lateinit var spinnerComponent: FancySpinnerComponent
    private lateinit var lowerLabelComponent: TextComponent

    /**
     * The model receives this fragment as its SubscriptionHandler, and checkEmailSentStatus is
     * handed the same fragment later.
     */
    override fun onSetupViewModel() = NetworkListSendingFragmentModel(this)

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        withBodyCenterGravity()

        val upperLabelComponent = TextComponent(viewModel.upperLabelViewModel).apply {
            style = 64
            model.overrideTextColor = MNColor.white
            horizontalAlignment = 1
            withBottomMarginRes(R.dimen.pixel_40dp)
        }

        addBodyComponent(upperLabelComponent)

        spinnerComponent = FancySpinnerComponent(viewModel.spinnerViewModel).apply {
            model.spin()
        }

        addBodyComponent(spinnerComponent)

        lowerLabelComponent = TextComponent(viewModel.lowerLabelViewModel).apply {
            style = 64
            model.overrideTextColor = MNColor.white
            horizontalAlignment = 1
            withTopMarginRes(R.dimen.pixel_40dp)
            withHorizontalMarginsRes(R.dimen.pixel_20dp)
        }
        addBodyComponent(lowerLabelComponent)

        // Only a true value reveals the label, and nothing here hides it again.
        viewModel.isSuccess.observe(viewLifecycleOwner) { success ->
            if (success == true) {
                lowerLabelComponent.model.show()
            }
        }
        viewModel.isSuccess.observe(viewLifecycleOwner, NetworkFragmentObserver(this, 0))
    }

    override fun onResume()
    {
        super.onResume()
        // This runs on every resume, so coming back to the screen repeats the status check; once
        // success is recorded, the model only sets true again and does not request again.
        viewModel.checkEmailSentStatus(this)
    }

    override fun canBodyScroll() = false
}
