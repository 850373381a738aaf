package com.syrino.android.features.feed.cards.prompt

import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

/**
 * A feed card showing a prompt set. The prompt tip (the hint pointing at one of the card's
 * prompts) is dropped while the card's content moves (removePrompt) and picked again once it
 * settles (chooseTarget); isPromptShown tells whether it shows.
 */
abstract class BasePromptCardComponent<C : BasePromptCardComponent<C, M, P>, M : BasePromptCardModel<M, P>, P : PromptSetCard>(
    model: M
) : BaseCompositeComponent<C, M>(model) {

    var isPromptShown: Boolean = false
        private set

    /** Drops the prompt tip; it stays hidden until chooseTarget runs. */
    open fun removePrompt() {
        if (!isPromptShown) return
        isPromptShown = false
        model.markDirty()
    }

    /** Shows the prompt tip again when the card still holds prompts. */
    open fun chooseTarget() {
        isPromptShown = model.cardModel.isNotEmpty()
        model.markDirty()
    }
}
