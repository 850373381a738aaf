/*
 * Drives the screening-questions screen through Onboarding.requestAccess. A fetch hides the
 * questions behind the spinner and hands success to DispatchAction 11; a failure brings the
 * questions back and shows an error dialog. The footer's next button, labelled "submit answers",
 * starts disabled and is enabled by updateNextButtonState only once questions exist and every
 * required one is answered. Submitting marks the button busy until either path finishes. The
 * header shows the intermediate network when there is one, and the app name otherwise, together
 * with a "current of total" question counter.
 */
package com.syrino.android.features.onboarding.screens.user.questions

import app.actions4.DispatchAction
import app.dialogs.DeferredAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.R
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.screens.user.questions.components.ScreeningQuestionsModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class ScreeningQuestionsFragmentModel(
  handler: SubscriptionHandler
) : BaseOnboardingFragmentModel(handler) {
  override val screen: OnboardingScreen
    get() = OnboardingScreen.SCREENING_QUESTIONS

  /**
   * If the base class has no footer model, this stays null and every footerModel?. call in this
   * class does nothing.
   */
  override val footerModel: OnboardingFooterModel? = super.footerModel?.apply {
    isNextButtonVisible = true
    nextButtonText = MNString.fromStringRes(R.string.submit_answers)
    isNextButtonEnabled = false
    // A click on the next button submits the answers.
    setOnNextClickHandler { submitScreeningQuestions() }
  }

  val spinnerModel = SpinnerModel().apply {
    color = 0
  }

  val screeningQuestionsModel = ScreeningQuestionsModel().apply {
    // The handler receives a zero-based question index, which updateProgressTitle turns into a
    // fraction.
    onFocusChangedHandler = { updateProgressTitle(it) }
  }

  override fun onSetupHeaderModel(model: OnboardingHeaderModel) {
    // With an intermediate network, the header shows its name and light avatar URL; without one,
    // it shows the app name and logo.
    if (Network.hasIntermediate()) {
      val network = Network.intermediate()
      model.superTitle = MNString.fromString(network.name)
      model.avatarUrl = network.lightAvatarUrl
    }
    else {
      model.superTitle = MNString.fromStringRes(R.string.app_name)
      model.avatarResId = R.drawable.logo
    }
    model.subTitle = MNString.fromStringRes(R.string.questions)
  }

  /**
   * One model is always hidden first and the other then shown, so the spinner and the questions
   * are never visible together.
   */
  fun toggleSpinner(isVisible: Boolean) {
    if (isVisible) {
      screeningQuestionsModel.gone()
      spinnerModel.show()
    }
    else {
      spinnerModel.gone()
      screeningQuestionsModel.show()
    }
  }

  fun beginQuestionsFetch() {
    // On an error the spinner is hidden and the error is shown.
    toggleSpinner(true)
    // Recomputes the button from requestAccess's current state before the fetch starts, so an
    // enabled state left over from an earlier visit does not carry over.
    updateNextButtonState()
    Onboarding.requestAccess.fetch(
      handler,
      DispatchAction(this, 11),
      { error ->
        toggleSpinner(false)
        DialogUtil.showError(error)
      }
    )
  }

  /**
   * Example: position 2 with 5 questions gives the fraction 3 over 5. Nothing happens if
   * headerModel is null.
   */
  fun updateProgressTitle(position: Int) {
    headerModel?.run {
      formatSecondaryTitleAsFraction(
        numerator = position + 1,
        denominator = Onboarding.requestAccess.getQuestionCount()
      )
      markDirty()
    }
  }

  /** Sends the answers; once saved the flow goes on (DeferredAction 3), a failure shows the error. */
  fun submitScreeningQuestions() {
    // The button is busy from here until submission ends: on success the MNAction inside
    // DeferredAction makes it idle, and on failure the error callback does.
    footerModel?.markNextButtonBusy()
    Onboarding.requestAccess.submit(
      handler,
      DeferredAction(MNAction { footerModel?.markNextButtonIdle() }, this, 3),
      { error ->
        footerModel?.markNextButtonIdle()
        DialogUtil.showError(error)
      }
    )
  }

  /**
   * Example: with no questions, hasQuestions is false, so the button stays disabled even though no
   * required question is unanswered.
   */
  fun updateNextButtonState() {
    footerModel?.run {
      val withAccess = Onboarding.requestAccess
      isNextButtonEnabled = withAccess.hasQuestions &&
        withAccess.allRequiredQuestionsAnswered
      markDirty()
    }
  }
}
