/*
 * A two-argument field callback selected by kind. Kind 0 receives an edit model and its new text,
 * and restarts the sign-up model's password-rating delay only when the text differs from the last
 * rated password. Every other kind receives a focus flag and signals focus to the question answer
 * model.
 */
package app.signup.consumers

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.screens.authentication.signup.SignUpFragmentModel
import com.syrino.android.features.onboarding.screens.user.questions.components.QuestionAnswerComposite
import com.syrino.android.features.onboarding.screens.user.questions.components.QuestionAnswerModel

import java.io.Serializable

class BiFieldHandler(
    private val target: Any,
    private val kind: Int,
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(a: Any?, b: Any?) {
        when (kind) {
            0 -> {
                target as SignUpFragmentModel
                a as EditModel?
                b as String?
                if (b != target.lastRatedPassword) {
                    target.passwordRatingDelay.run()
                }
            }
            else -> {
                target as QuestionAnswerComposite
                // signalOnFocus is called whatever the Boolean value is, so gaining and losing
                // focus are treated alike here.
                a as EditModel?
                b as Boolean?
                (target.model as QuestionAnswerModel).signalOnFocus()
            }
        }
    }
}
