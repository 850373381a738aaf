package com.syrino.android.features.feed.cards.prompt.profile.base.small

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard

abstract class SmallIndividualPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : IndividualProfilePromptCard(prompt, promptSet)
{
    abstract val incompleteTitleClickListener: MNAction

    /**
     * Null by default, so SmallCompletePromptView runs the next-prompt load itself after a
     * one-second delay.
     */
    open val transitionAction: MNConsumer<MNAction>?
        get() = null

    /**
     * Both defaults are read from the prompt when the card is built, and subclasses may override
     * them.
     */
    open val incompleteTitleColor: MNColor = prompt.titleColor
    open val incompleteTitleText: MNString = prompt.getTitleWithFallback()

    /** Where the set's next prompt comes from: the set this card belongs to. */
    val dataSource: ProfilePromptSetCard get() = promptSet

    /** The saved message's tap: the set shows its prompts again from the feed item. */
    fun loadCards() = promptSet.loadNewPromptData(resetHistory = true, showLoader = true)
}
