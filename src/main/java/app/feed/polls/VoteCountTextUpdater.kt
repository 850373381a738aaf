/*
 * Sets a text view to the choice's vote count and colors it with the component model's foreground
 * color. The tally both picks the plural form and fills in the number.
 */
package app.feed.polls

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComponent
import com.syrino.android.ui.views.CustomTextView
import com.syrino.mb.R

class VoteCountTextUpdater (
    private val choice: ChoiceData,
    private val component: PollMultipleChoiceComponent
): Function1<CustomTextView, Unit?> {
    override fun invoke(textView: CustomTextView): Unit? {
        with (component) {
            textView.setText(MNString.fromPluralStringRes(
                R.plurals.x_votes_template, choice.tally, choice.tally
            ))
            textView.setTextColor(model.foregroundColor)
        }
        return Unit
    }
}
