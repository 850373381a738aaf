/*
 * Records the typed answer for one screening question in Onboarding.requestAccess, then refreshes
 * the screen's next-button state so the button reflects the answer just stored.
 */
package app.onboarding.ui

import com.syrino.android.features.onboarding.screens.user.questions.components.QuestionAnswerModel
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessQuestionData
import com.syrino.android.features.onboarding.screens.user.questions.ScreeningQuestionsFragmentModel
import java.io.Serializable

class ScreeningAnswerConsumer(
    val question: RequestAccessQuestionData,
    val screen: ScreeningQuestionsFragmentModel
) : MNBiConsumer<QuestionAnswerModel, String>, Serializable {
    override fun accept(p1: QuestionAnswerModel, p2: String) {
        // p2 is the answer text as typed.
        val text = p2
        val requestAccess = Onboarding.requestAccess
        val id = question.id
        // Each call stores p2 under this question's id, and p1 is never read.
        requestAccess.answerQuestion(id, text)
        screen.updateNextButtonState()
    }
}
