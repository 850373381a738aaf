/*
 * Builds the small location prompt card, which keeps the base card's behaviour except for its
 * title tap and which view it shows per state. There is no transition view here: state 3 gets the
 * complete view, and every other state, including 2, gets the incomplete view.
 */
package com.syrino.android.features.feed.cards.prompt.profile.location

import android.view.ViewGroup
import com.syrino.android.app.feature.helpers.PromptHelpers
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

class SmallLocationPromptCard(prompt: PromptData, promptSet: ProfilePromptSetCard) : SmallIndividualPromptCard(prompt, promptSet)
{
    //region Actions
    override val incompleteTitleClickListener = PromptHelpers.emptyAction
    //endregion

    //region Overrides
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *>
    {
        // Each branch attaches the new view to parent and fills it from this card before returning
        // it.
        return when (currentState)
        {
            3 ->
            {
                ViewComponent(SmallCompletePromptView(parent.context))
                    .also { it.attach(parent).populateFromPrompt(this) }
            }
            else ->
            {
                ViewComponent(SmallIncompletePromptView(parent.context))
                    .also { it.attach(parent).populateFromPrompt(this) }
            }
        }
    }
    //endregion
}
