package com.syrino.android.features.onboarding.screens.user.questions.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.empty
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class QuestionAnswerModel : BaseComponentModel<QuestionAnswerModel>() {
  /**
   * This QuestionAnswerModel its referenced question is required or not.
   */
  var isRequired = false

  /**
   * This QuestionAnswerModel's question text.
   */
  var questionText : String = String.empty()

  /**
   * This QuestionAnswerModel's answer text.
   */
  var answerText : String = String.empty()

  /**
   * This [MNBiConsumer] will be triggered when this QuestionAnswerModel's
   * answer text has changed.
   *
   * @see [answerText]
   * @see [signalAnswerChanged]
   *
   */
  var onAnswerChangedHandler: MNBiConsumer<QuestionAnswerModel, String>? = null

  /**
   * Signal that this QuestionAnswerModel's answer text has changed.
   *
   * @param answerText the answer text.
   *
   * @see [answerText]
   * @see [onAnswerChangedHandler]
   *
   */
  fun signalAnswerChanged(answerText: String) {
    // The text is stored first, so the handler sees the new answerText on the model.
    this.answerText = answerText
    onAnswerChangedHandler?.accept(this, answerText)
  }

  /**
   * ScreeningQuestionsComposite sets this to report the question's index. When it is null,
   * signalOnFocus does nothing.
   */
  var onFocusHandler: MNConsumer<QuestionAnswerModel>? = null
  fun signalOnFocus() {
    onFocusHandler?.accept(this)
  }
}
