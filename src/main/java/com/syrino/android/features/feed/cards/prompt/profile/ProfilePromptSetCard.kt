package com.syrino.android.features.feed.cards.prompt.profile

import com.syrino.android.features.feed.models.Feed
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard

/**
 * The profile prompts ("add a photo", "write a bio", ...) shown together in the feed, one
 * IndividualProfilePromptCard per prompt of the feed item.
 */
class ProfilePromptSetCard(feedData: FeedData) : PromptSetCard(feedData) {

    val promptCards: MutableList<IndividualProfilePromptCard> = ArrayList()

    init {
        onFeedDataUpdated()
    }

    /** Rebuilt from the feed item's prompts, so earlier removals are discarded. */
    override fun onFeedDataUpdated() {
        promptCards.clear()
        promptCards.addAll(feedData.prompts.map { IndividualProfilePromptCard.create(it, this) })
    }

    /**
     * Moves the set on after a prompt is done: completed prompts leave it ([resetHistory] first
     * rebuilds it from the feed item), and the card shows the next one; an empty set leaves the feed.
     * The prompts are already loaded, so [showLoader] has nothing to wait for.
     */
    fun loadNewPromptData(resetHistory: Boolean, showLoader: Boolean) {
        if (resetHistory) onFeedDataUpdated()
        promptCards.removeAll { it.isCompleted || it.isTransitionState }
        if (promptCards.isEmpty()) Feed.removeCard(this) else Feed.refreshCard(this)
    }

    /** Drops the prompt with this id (completed or dismissed); unknown ids do nothing. */
    fun dynamicRemovePrompt(promptId: String) {
        promptCards.removeAll { it.promptId == promptId }
        notifyChange()
    }
}
