/*
 * Supplies the small-format bio prompt card, which has only two visual states. Its title click
 * listener is a DispatchAction created with this card and the value 2. Its view factory uses the
 * inherited currentState to choose between a complete and an incomplete view, building and filling
 * a new view on each call.
 */
package com.syrino.android.features.feed.cards.prompt.profile.bio

import android.view.ViewGroup
import app.callbacks.DispatchAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

class SmallBioPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet) {
    /**
     * Tapping the title of the incomplete view opens the bio composer for this card's prompt
     * (launchPromptFragment), which completes the card once the bio is saved.
     */
    override val incompleteTitleClickListener: MNAction = DispatchAction(this, 2)

    /**
     * There is no transition branch, unlike LargeBioPromptCard, so a currentState of 2 renders the
     * incomplete view here.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        // 3: complete, anything else: incomplete
        return if (currentState == 3) {
            val component = ViewComponent(SmallCompletePromptView(parent.context))
            component.wrappedView.populateFromPrompt(this)
            component
        } else {
            // Every value except 3 lands here, for example 0, 1 or 2.
            val component = ViewComponent(SmallIncompletePromptView(parent.context))
            component.wrappedView.populateFromPrompt(this)
            component
        }
    }
}
