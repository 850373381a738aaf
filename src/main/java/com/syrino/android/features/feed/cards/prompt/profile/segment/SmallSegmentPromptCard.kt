/*
 * Small segment prompt card: it gives the base SmallIndividualPromptCard a title-click action for
 * the incomplete state. It builds either the complete or the incomplete small view from
 * currentState, filling it from this card.
 */
package com.syrino.android.features.feed.cards.prompt.profile.segment

import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import app.actions.UiAction as CardAction

class SmallSegmentPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard,
) : SmallIndividualPromptCard(prompt, promptSet) {
    /**
     * Created once per card, so incompleteTitleClickListener hands back the same instance on every
     * read.
     */
    private val titleClickListener: MNAction = CardAction(this, 2)

    override val incompleteTitleClickListener: MNAction get() = titleClickListener

    // State 3 shows the complete view, anything else the incomplete view.
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> =
        if (currentState == 3) {
            val component = ViewComponent(SmallCompletePromptView(parent.context))
            component.wrappedView.populateFromPrompt(this)
            component
        } else {
            val component = ViewComponent(SmallIncompletePromptView(parent.context))
            component.wrappedView.populateFromPrompt(this)
            component
        }
}
