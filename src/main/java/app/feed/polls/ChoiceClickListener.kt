/*
 * Passes a clicked poll choice to the component's vote action, dropping clicks while the model is
 * busy or when no action is set.
 */
package app.feed.polls

import android.view.View
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComponent

class ChoiceClickListener(
    val component: PollMultipleChoiceComponent,
    val choice: ChoiceData
): View.OnClickListener {
    override fun onClick(view: View?) {
        with (component) {
            if (!model.isBusy)
                voteClickAction?.accept(this, choice)
        }
    }
}
