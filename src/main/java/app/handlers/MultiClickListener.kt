/*
 * Handles clicks for composer and event-RSVP components, holding a receiver, a component and a
 * case number. Case 0 decides whether the composer's suggestions should be hidden. Any other case
 * sends a "no" RSVP through the component's handler.
 */
package app.handlers

import android.view.View
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.feed.components.events.EventRSVPComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.CustomEditText

/**
 * Click listener that runs one of two actions, chosen by [caseIndex], against [target] and [component].
 */
class MultiClickListener(
    val target: Any,
    val component: BaseComponent<*, *>,
    val caseIndex: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (caseIndex) {
            0 -> {
                val editText = target as CustomEditText
                val component2 = component as ComposerComponent
                // Suggestions stay open only when the edit text has a valid query token equal to
                // the draft's current suggestions query. Token "ann" with query "ann" keeps them.
                // Token "ann" with query "an", or no token at all, hides them.
                val suggestionsQuery = editText.queryTokenIfValid
                if (suggestionsQuery != null) {
                    val suggestionsQuery2 = (component2.getModel() as ComposerComponentModel).draftPost.suggestionsQuery
                    if (suggestionsQuery != suggestionsQuery2) {
                        component2.hideSuggestions()
                    }
                } else {
                    component2.hideSuggestions()
                }
            }
            else -> {
                val eventRSVPComponent = target as EventRSVPComponent
                val component2 = component as EventRSVPComponent
                // Both the receiver and the component must be EventRSVPComponent. When no
                // rsvpHandler is set, the click does nothing.
                eventRSVPComponent.rsvpHandler?.accept(component2, "no")
            }
        }
    }
}
