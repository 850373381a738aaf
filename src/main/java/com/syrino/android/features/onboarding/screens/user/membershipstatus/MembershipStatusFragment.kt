/*
 * Hosts the membership-status onboarding screen. It places a spinner, a step list and a problem
 * text in the body, and two buttons and a signed-in-as row in the footer. Each component is bound
 * to a model owned by MembershipStatusFragmentModel, which decides what is visible and what it
 * says. onResume enables the drawer, reruns the status check and starts invite-request monitoring.
 * onStop disables the drawer and stops the monitoring, so these two methods must stay paired.
 */
package com.syrino.android.features.onboarding.screens.user.membershipstatus

import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.onboarding.component.SignedInAsComponent
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.screens.user.membershipstatus.components.MembershipStatusComposite
import com.syrino.android.R
import com.syrino.android.ui.components.TextComponent

class MembershipStatusFragment : BaseOnboardingFragment<MembershipStatusFragmentModel>()
{
    override fun onResume()
    {
        super.onResume()
        MBApplication.mainActivity.refreshDrawer()
        MBApplication.mainActivity.enableDrawer()
        // Each resume reruns the diagnosis, so coming back to the screen resets it to the spinner
        // state until new results arrive.
        viewModel.refreshStatus()
        viewModel.startInviteRequestUpdateMonitoring()
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        addBodyComponent(
            SpinnerComponent(viewModel.spinnerModel)
        )
        addBodyComponent(
            MembershipStatusComposite(viewModel.stepsModel)
        )
        addBodyComponent(
            TextComponent(viewModel.problemDescriptionModel)
                .apply { setStyle(34); model.overrideTextColor = MNColor.white }
        )
    }

    override fun onSetupFooterComponents()
    {
        addFooterComponent(
            ButtonComponent(viewModel.primaryCallToActionModel)
                .withHorizontalMarginsRes(R.dimen.pixel_15dp)
        )
        addFooterComponent(
            ButtonComponent(viewModel.secondaryCallToActionModel)
                .withHorizontalMarginsRes(R.dimen.pixel_15dp)
                .withVerticalMarginRes(R.dimen.pixel_15dp)
        )
        addFooterComponent(
            SignedInAsComponent(viewModel.signedInAsModel)
                .withVerticalMarginRes(R.dimen.pixel_15dp)
        )
    }

    override fun onStop()
    {
        super.onStop()
        MBApplication.mainActivity.disableDrawer()
        viewModel.stopInviteRequestUpdateMonitoring()
    }

    /**
     * The cast assumes the strategy returns this model type for MEMBERSHIP_STATUS; any other type
     * throws ClassCastException here.
     */
    override fun onSetupViewModel(): MembershipStatusFragmentModel =
        strategy.createViewModel(
            this,
            OnboardingScreen.MEMBERSHIP_STATUS
        ) as MembershipStatusFragmentModel
}
