/*
 * Supplies the large-format bio prompt card: an icon and two actions for its incomplete state,
 * plus a factory for the view that matches the card's state. The inherited currentState picks one
 * of three view types. Each view is built fresh, wrapped in a ViewComponent and filled from this
 * card before it is returned.
 */
package com.syrino.android.features.feed.cards.prompt.profile.bio

import android.view.ViewGroup
import app.actions.PendingAction
import app.callbacks3.DeferredUiAction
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

class LargeBioPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(prompt, promptSet) {
    override val incompleteIconResId = R.drawable.quote_24

    /**
     * The lambda is stored, not run. Each tap builds a new PendingAction for the constructor's
     * prompt with the fixed argument 5 and runs it at once.
     */
    override val incompletePrimaryAction: ActionWithTitle =
        ActionWithTitle(R.string.add_bio) { PendingAction(prompt, 5).run() }

    /**
     * Unlike the primary action, this passes the existing DeferredUiAction.showProfile value
     * directly instead of wrapping a call in a lambda.
     */
    override val incompleteSecondaryAction: ActionWithTitle =
        ActionWithTitle(R.string.go_to_profile, DeferredUiAction.showProfile)

    /**
     * A new view is built on every call, so no view instance is shared between returned
     * components.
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
                // Any state other than 2 or 3, such as 0, 1 or a negative value, falls through to
                // this branch.
                val component = ViewComponent(LargeIncompletePromptView(parent.context))
                component.wrappedView.populateFromPrompt(this)
                component
            }
        }
    }
}
