/*
 * Shows the pending-approval alert with a signed-in-as footer, casting the base viewModel to
 * AlertPendingApprovalFragmentModel each time it needs it. Invite-request update monitoring starts
 * in onResume and stops in onStop. The model itself is created in onSetupViewModel.
 */
package com.syrino.android.features.onboarding.screens.user.questions

import com.syrino.android.R
import com.syrino.android.features.onboarding.BaseAlertFragment
import com.syrino.android.features.onboarding.component.SignedInAsComponent

class AlertPendingApprovalFragment: BaseAlertFragment()
{
  override fun onResume() {
    super.onResume()
    (viewModel as AlertPendingApprovalFragmentModel).startInviteRequestUpdateMonitoring()
  }

  override fun onSetupFooterComponents() {
    super.onSetupFooterComponents()
    // The footer component shares the model's signedInModel instance, so a click on it runs that
    // model's SwitchingConsumer.
    val component = SignedInAsComponent((viewModel as AlertPendingApprovalFragmentModel).signedInModel)
    addFooterComponent(component)
    component.withVerticalMarginRes(R.dimen.pixel_15dp)
  }

  override fun onStop() {
    super.onStop()
    (viewModel as AlertPendingApprovalFragmentModel).stopInviteRequestUpdateMonitoring()
  }

  override fun onSetupViewModel(): AlertPendingApprovalFragmentModel
    = AlertPendingApprovalFragmentModel(this)
}
