package app.onboarding.ui

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessQuestionData
import com.syrino.android.features.onboarding.screens.user.questions.ScreeningQuestionsFragmentModel
import java.io.Serializable

/**
 * Stores the typed text as this question's answer in the request-access data, then re-evaluates
 * the next button.
 */
class ScreeningAnswerConsumer(
    val question: RequestAccessQuestionData,
    val screen: ScreeningQuestionsFragmentModel
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(p1: Any?, p2: Any?) {
        // p2 must be a non-null String, or the cast throws.
        val text = p2 as String
        val requestAccess = Onboarding.requestAccess
        val id = question.id
        requestAccess.answerQuestion(id, text)
        screen.updateNextButtonState()
    }
}
