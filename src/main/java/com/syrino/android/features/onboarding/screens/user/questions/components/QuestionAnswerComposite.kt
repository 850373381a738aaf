/*
 * Renders one screening question as a text line above a multiline answer box limited to 500
 * characters with a visible counter. Typing stores the answer in the QuestionAnswerModel through
 * signalAnswerChanged, and focus events reach it through signalOnFocus. onPopulateView copies the
 * model's question and answer into the child models, so a rebuilt view shows the answer typed so
 * far.
 */
package com.syrino.android.features.onboarding.screens.user.questions.components

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.component.edit.EditComponentScreeningQuestionStyle
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class QuestionAnswerComposite(
  model: QuestionAnswerModel
) : BaseCompositeComponent<QuestionAnswerComposite, QuestionAnswerModel>(model) {

  private lateinit var questionText : TextComponent
  private lateinit var answerInput : EditComponent

  override fun onSetupComponents() {
    questionText = TextComponent(TextModel()).apply {
      style = 3145744
      // Here model resolves to the TextComponent's own TextModel, because apply makes the
      // TextComponent the innermost receiver.
      model.overrideTextColor = MNColor.white
      withBottomMarginRes(R.dimen.pixel_8dp)
      horizontalAlignment = 0
      addComponent(this)
    }
    answerInput = EditComponent(
      EditModel().apply {
        defaultComponentStyle = EditComponentScreeningQuestionStyle()
        focusedComponentStyle = EditComponentScreeningQuestionStyle()

        inputLimit = 500
        showInputLimit = true

        hintText = MNString.fromStringRes(R.string.enter_your_answer)
        inputStyle = EditComponentInputStyle.MULTILINE
        // Every text change both updates answerText and forwards the text to
        // onAnswerChangedHandler.
        setTextChangeHandler { _, answerText -> model.signalAnswerChanged(answerText) }
        // Both lambda parameters are ignored, so gaining focus and losing focus each call
        // signalOnFocus.
        onFocusChangedHandler = { _, _ ->
          model.signalOnFocus()
        }
      }
    ).apply {
      withBottomMarginRes(R.dimen.pixel_16dp)
      addComponent(this)
    }
  }

  /**
   * No layout work is done here; children are arranged by addComponent order.
   */
  override fun onRenderLayout() = Unit

  override fun onPopulateView() {
    questionText.model.apply {
      text = MNString.fromString(model.questionText)
      markDirty()
    }

    answerInput.model.apply {
      // Pushing the stored answer back into the edit model keeps the typed text when the composite
      // is repopulated.
      inputText = MNString.fromString(model.answerText)
      markDirty()
    }
  }

  companion object
}
