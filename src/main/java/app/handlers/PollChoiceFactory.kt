/*
 * Builds a new PollChoiceComponent on every run. Its new model gets, as text-changed handler, a
 * MultiAction of kind 0 over the captured composer.
 */
package app.handlers

import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.polls.components.PollChoiceModel

class PollChoiceFactory(
    val composer: ComposerComponent
) : MNResult<PollChoiceComponent> {

    override fun run(): PollChoiceComponent {
        val model = PollChoiceModel().apply {
            onTextChangedHandler = MultiAction(composer, 0)
        }

        return PollChoiceComponent(model)
    }
}
