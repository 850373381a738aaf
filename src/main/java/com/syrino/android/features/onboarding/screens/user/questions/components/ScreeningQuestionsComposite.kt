/*
 * Rebuilds the list of question views on each populate, adding one QuestionAnswerComposite per
 * entry of questionsAndAnswers and wiring each entry's focus to signalFocusChanged with its index.
 */
package com.syrino.android.features.onboarding.screens.user.questions.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class ScreeningQuestionsComposite(
  model: ScreeningQuestionsModel
) : BaseCompositeComponent<ScreeningQuestionsComposite, ScreeningQuestionsModel>(model) {

  override fun onSetupComponents() = Unit

  override fun onRenderLayout() = Unit

  override fun onPopulateView() {
    // Clearing first keeps repeated populates from stacking duplicate question views.
    clearAllComponents()
    // Each lambda captures its own index i, so focusing the third answer signals 2, and every
    // populate replaces any earlier focus handler.
    model.questionsAndAnswers.forEachIndexed { i, qA ->
      qA.onFocusHandler = MNConsumer { model.signalFocusChanged(i) }
      val question = QuestionAnswerComposite(qA)
      addComponent(question)
    }
  }
}
