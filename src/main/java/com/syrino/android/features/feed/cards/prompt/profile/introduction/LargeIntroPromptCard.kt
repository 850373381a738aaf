/*
 * Supplies the large-format introduction prompt card. Its view factory has the same three states
 * as LargeBioPromptCard, but its incomplete-state actions differ. The primary action runs a
 * FlexSpaceOrComposerAction built on each tap, and the secondary action runs
 * UiAction.SHOW_PROFILE. The inherited currentState chooses a transition, complete or incomplete
 * view, each created anew and filled from this card.
 */
package com.syrino.android.features.feed.cards.prompt.profile.introduction

import android.view.ViewGroup
import app.action.FlexSpaceOrComposerAction
import app.actions2.UiAction
import com.syrino.android.R
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

class LargeIntroPromptCard(
        prompt: PromptData,
        promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(prompt, promptSet) {
    /**
     * Uses the same quote_24 drawable as LargeBioPromptCard, so the incomplete icon alone does not
     * tell the two cards apart.
     */
    override val incompleteIconResId = R.drawable.quote_24

    /**
     * The action is created inside the lambda with the argument 3 on each tap, rather than once
     * when the card is constructed.
     */
    override val incompletePrimaryAction: ActionWithTitle =
        ActionWithTitle(R.string.add_introduction) { FlexSpaceOrComposerAction(this, 3).run() }

    /**
     * Secondary action of the incomplete view opens the current user's profile.
     */
    override val incompleteSecondaryAction: ActionWithTitle =
        ActionWithTitle(R.string.go_to_profile) { UiAction.SHOW_PROFILE.run() }

    /**
     * Returns a fresh component on each call. A currentState of 2 yields the transition view,
     * which the small cards do not have.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> {
        // 2: transition, 3: complete, anything else: incomplete
        return when (currentState) {
            2 -> {
                val component = ViewComponent(LargeTransitionPromptView(parent.context))
                component.wrappedView.populateFromPrompt(this)
                component
            }
            3 -> {
                val component = ViewComponent(LargeCompletePromptView(parent.context))
                component.wrappedView.populateFromPrompt(this)
                component
            }
            else -> {
                // Reached for every state other than 2 and 3, for example 0 or 1.
                val component = ViewComponent(LargeIncompletePromptView(parent.context))
                component.wrappedView.populateFromPrompt(this)
                component
            }
        }
    }
}
