/*
 * Shows a spinner and the screening questions in the body, driven by
 * ScreeningQuestionsFragmentModel. Each resume fetches the questions and starts invite-request
 * monitoring, and each stop ends the monitoring.
 */
package com.syrino.android.features.onboarding.screens.user.questions

import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.onboarding.screens.user.questions.components.ScreeningQuestionsComposite

class ScreeningQuestionsFragment : BaseOnboardingFragment<ScreeningQuestionsFragmentModel>() {
  //region Lifecycle
  override fun onResume() {
    super.onResume()
    // The fetch runs on every resume, so coming back to this screen reloads the questions.
    viewModel.beginQuestionsFetch()
    viewModel.startInviteRequestUpdateMonitoring()
  }

  override fun onSetupComponents() {
    super.onSetupComponents()
    // The spinner is added before the questions, and toggleSpinner in the model keeps only one of
    // the two visible.
    addBodyComponent(SpinnerComponent(viewModel.spinnerModel))
    addBodyComponent(ScreeningQuestionsComposite(viewModel.screeningQuestionsModel))
  }

  override fun onStop() {
    super.onStop()
    viewModel.stopInviteRequestUpdateMonitoring()
  }
  //endregion

  override fun onSetupViewModel()
      = ScreeningQuestionsFragmentModel(this)
}
