package com.syrino.android.features.onboarding.screens.user.questions.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The list of screening questions with their answers; tells which one has the focus.
 */
class ScreeningQuestionsModel : BaseComponentModel<ScreeningQuestionsModel>() {

    val questionsAndAnswers: MutableList<QuestionAnswerModel> = mutableListOf()

    var onFocusChangedHandler: ((Int) -> Unit)? = null

    fun signalFocusChanged(position: Int) {
        onFocusChangedHandler?.invoke(position)
    }

    /** The name the focus listener (lambda class) signals by. */
    fun signalOnFocusChanged(position: Int) = signalFocusChanged(position)
}
