/*
 * Supplies the small-format introduction prompt card, which has two visual states. Tapping the
 * incomplete title calls the inherited launchPromptFragment with a new AddIntroFragment. The view
 * factory builds a complete view when currentState is 3 and an incomplete view otherwise,
 * populating each new view from this card.
 */
package com.syrino.android.features.feed.cards.prompt.profile.introduction

import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

class SmallIntroPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet) {
    /**
     * A new AddIntroFragment is created on every tap, so no fragment instance is shared between
     * launches.
     */
    override val incompleteTitleClickListener: MNAction = MNAction { launchPromptFragment(AddIntroFragment()) }

    /**
     * A currentState of 2 falls to the incomplete branch here, as in SmallBioPromptCard.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        // 3: complete, anything else: incomplete
        return if (currentState == 3) {
            val component = ViewComponent(SmallCompletePromptView(parent.context))
            component.wrappedView.populateFromPrompt(this)
            component
        } else {
            val component = ViewComponent(SmallIncompletePromptView(parent.context))
            component.wrappedView.populateFromPrompt(this)
            component
        }
    }
}
