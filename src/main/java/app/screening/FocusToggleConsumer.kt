package app.screening

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.screens.user.questions.components.ScreeningQuestionsComposite
import com.syrino.android.ui.components.CheckboxGroup

import java.io.Serializable

// kind selects the callback: 0 reports a focus change for a screening question, otherwise toggles a checkbox
class FocusToggleConsumer(val owner: Any, val position: Int, val kind: Int) : MNConsumer<Any>, Serializable {
    /**
     * The item argument is ignored. The owner must be a ScreeningQuestionsComposite when kind is 0
     * and a CheckboxGroup otherwise, or the cast throws.
     */
    override fun acceptThrows(item: Any) {
        when (kind) {
            0 -> {
                (owner as ScreeningQuestionsComposite).model.signalOnFocusChanged(position)
            }
            else -> {
                (owner as CheckboxGroup).toggleIndex(position)
            }
        }
    }
}
