package com.syrino.android.features.feed.cards.prompt

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.models.FeedCard

/**
 * A feed item that holds a set of prompts (FeedData.prompts) instead of a post: profile prompts,
 * live spaces and the like. Such cards belong to the network's main feed only.
 */
abstract class PromptSetCard(feedData: FeedData) : FeedCard(feedData) {

    /** Set while the user acts on one of the prompts (its link is being opened). */
    var isHandlingPrompt: Boolean = false
        private set

    fun getPrompts(): List<PromptData> = feedData.prompts

    fun hasMultiplePrompts(): Boolean = feedData.prompts.size > 1

    fun getPromptSet(): PromptSetCard = this

    fun markPromptAsHandling() {
        isHandlingPrompt = true
    }

    /** Drops the prompt with this id (dismissed); unknown ids do nothing. */
    fun removePrompt(promptId: String) {
        feedData.prompts = feedData.prompts.filter { it.id != promptId }
        notifyChange()
    }
}
