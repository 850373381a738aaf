/*
 * Holds the live-space preview cards built from the feed's first prompt and exposes them as one
 * fixed, indexable page. There are never previous or next pages, the fetch methods and clear do
 * nothing, and count, getItem, position and iteration all read promptCards. onFeedDataUpdated
 * rebuilds the list. dynamicRemovePrompt drops a card and reports its old index.
 */
package com.syrino.android.features.live.components.cards

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard
import com.syrino.android.presenters.utils.SubscriptionHandler

@StabilityInferred(parameters = 0)
class LiveSpacePreviewGalleryCard(feedData: FeedData) : PromptSetCard(feedData),
    IndexablePageableModel<LiveSpacePreviewCard> {
    val promptCards = mutableListOf<LiveSpacePreviewCard>()
    var onPromptRemoved: MNConsumer<Int>? = null

    /**
     * Matches promptId against spaceId and removes only the first match. For ids 5, 7 and 9,
     * removing 7 reports index 1 and leaves 5 and 9. When no card matches, nothing is removed and
     * no callback runs.
     */
    fun dynamicRemovePrompt(promptId: Long) {
        val promptIndex =
            promptCards.indexOfFirst {
                it.spaceId == promptId
            }

        if (promptIndex > -1) {
            promptCards.removeAt(promptIndex)
            onPromptRemoved?.accept(promptIndex)
        }
    }

    override fun onFeedDataUpdated() {
        // The list is cleared first, so each update replaces the cards instead of adding to them.
        promptCards.clear()
        promptCards.addAll(feedData.firstPrompt.items.map { LiveSpacePreviewCard(it.liveSpace) })
    }

    override val count: Int get() = promptCards.size

    override fun getItem(index: Int): LiveSpacePreviewCard = promptCards[index]

    override val hasPrevious: Boolean get() = false

    override val hasNext: Boolean get() = false

    override fun clear() = Unit

    override val loadStrategy: Int get() = 2

    override fun getItemPosition(item: LiveSpacePreviewCard) = promptCards.indexOf(item)

    /**
     * Each call reads promptCards by index, so the iterator sees removals made while it is
     * iterating.
     */
    override fun iterator(): Iterator<LiveSpacePreviewCard> = object : Iterator<LiveSpacePreviewCard> {
        var index = 0

        override fun hasNext(): Boolean = index < promptCards.size

        override fun next(): LiveSpacePreviewCard = promptCards[index++]
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) = Unit

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) = Unit

    val isSingleCard get() = promptCards.size == 1
}
