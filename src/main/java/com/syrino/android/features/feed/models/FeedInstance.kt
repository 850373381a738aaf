/*
 * Keeps an ordered list of card ids for one feed query, while the cards themselves are stored and
 * looked up by id through Feed. fetchNext advances the query's paginator, asks NetworkPresenter
 * for the next page and hands the result to handleFetchResult. handleFetchResult stores the cards,
 * appends their ids and updates hasNext. dynamicAdd, dynamicRefresh and dynamicRemove change the
 * list on the UI thread and tell the attached change listener, so the list and the adapter stay in
 * step. Cards can be staged with setPendingIdCards and swapped in with commitPendingCards, and a
 * non-empty list can be cached to shared preferences and restored from them.
 */
package com.syrino.android.features.feed.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.DynamicIndexablePageableModel
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.query.PositionPaginator
import com.syrino.android.extensions.simpleName
import com.syrino.android.features.feed.models.json.FeedCacheData
import com.syrino.android.features.feed.query.EmptyFeedQuery
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.live.components.cards.LiveSpacePreviewCard
import com.syrino.android.features.live.components.cards.LiveSpacePreviewGalleryCard
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler

import timber.log.Timber

class FeedInstance(val query: FeedQuery) : DynamicIndexablePageableModel<FeedCard>, java.io.Serializable {

    /**
     * Ids in display order; count, getItem, getItemPosition and the iterator all read this list.
     * dynamicAdd skips ids that are already present.
     */
    private val idList: MutableList<String> = mutableListOf()
    /**
     * Null until attachDynamicChangeListener is called; while null, dynamic changes only update
     * idList.
     */
    private var dynamicChangeListener: DynamicIndexablePageableModel.ChangeListener<FeedCard>? = null
    private var onAfterDynamicAdd: MNAction? = null
    /**
     * Run after each dynamicRemove, and after a single prompt is removed by
     * removeLiveSpacePreview.
     */
    internal var onAfterDynamicRemove: MNAction? = null
    /**
     * Staged cards that stay out of count and getItem until commitPendingCards moves them into
     * idList.
     */
    private val pendingCards: MutableList<FeedCard> = mutableListOf()

    /**
     * Receives whether the paginator is on its first page and how many cards were fetched; it is
     * posted to the UI thread after each successful fetch.
     */
    var onAfterFetch: MNBiConsumer<Boolean, Int>? = null

    companion object {

        fun empty(): FeedInstance {
            return FeedInstance(EmptyFeedQuery())
        }

        /**
         * True only for a SpaceFeedQuery that matches the ids and whose filter is the default.
         * Callers in this file pass only spaceId, so secondarySpaceId stays -1 and only feeds
         * without a secondary space can match.
         */
        private fun isDefaultSpaceFeed(instance: FeedInstance,
                                       spaceId: Long,
                                       secondarySpaceId: Long = -1): Boolean {
            val isDefaultSpaceFeed: Boolean = (instance.query is SpaceFeedQuery) &&
                    instance.isMatchingSpaceFeed(spaceId, secondarySpaceId) &&
                    instance.query.filter.isDefault()

            // Built only for the debug log below.
            val debugStr: String = if (instance.query is SpaceFeedQuery) {
                "Space: $spaceId, Secondary Space: ${instance.query.secondarySpaceId}, isDefault: ${instance.query.filter.isDefault()}"
            } else {
                instance.query.simpleName()
            }

            Timber.d("isQueryDefaultSpaceFeed($spaceId, $secondarySpaceId): $debugStr = $isDefaultSpaceFeed")

            return isDefaultSpaceFeed
        }

        /**
         * Stores each card with notifyInstances = false, so storing causes no dynamic change in
         * other instances, and appends the ids in server order.
         */
        fun handleFetchResult(feedInstance: FeedInstance,
                                      onSuccess: MNConsumer<Int>,
                                      feedCardList: List<FeedCard>) {
            feedCardList.forEach { card ->
                Feed.storeCard(card, notifyInstances = false)
                feedInstance.idList.add(card.id)
            }

            // Only the first page of a space's own feed, with no secondary space, updates the
            // owning space's remote top feed ids. Later pages and sub-space feeds leave them
            // alone.
            if (feedInstance.query is SpaceFeedQuery
                    && feedInstance.query.paginator.isFirstPage()
                    && !feedInstance.query.hasSecondarySpace) {
                val ownableSpace = OwnableSpace.get(feedInstance.query.spaceId)
                ownableSpace.feedFeature.updateRemoteTopFeedIds(feedInstance)
            }
            // Only an empty page ends paging, so the end is known one request after the last
            // non-empty page.
            feedInstance.hasNext = feedCardList.isNotEmpty()
            // onSuccess runs on the calling thread before onAfterFetch, which is posted to the UI
            // thread.
            onSuccess.accept(feedCardList.size)

            AppUtil.runOnUiThread {
                feedInstance.onAfterFetch?.accept(feedInstance.query.paginator.isFirstPage(), feedCardList.size)
            }
        }
    }

    /** DynamicIndexablePageableModel Methods */

    override var hasNext: Boolean = true
        /**
         * Changed only by handleFetchResult and clear.
         */
        private set
    /**
     * Backward paging is not offered; fetchPrevious reports an error instead.
     */
    override val hasPrevious: Boolean = false
    override val loadStrategy: Int = 2
    /**
     * Counts loaded ids only; pending cards are not included.
     */
    override val count: Int get() = idList.size

    override fun attachDynamicChangeListener(listener: DynamicIndexablePageableModel.ChangeListener<FeedCard>?) {
        Timber.d("Attaching Dynamic Change Listener...")
        dynamicChangeListener = listener
    }

    override fun fetchNext(handler: SubscriptionHandler,
                           onSuccess: MNConsumer<Int>,
                           onError: MNConsumer<CommandError>)
    {
        // The paginator is advanced before the request, so the query sent carries the next page.
        // With any other paginator type, only a warning is logged and the request goes out
        // unchanged.
        when (val paginator = query.paginator) {
            is PositionPaginator -> {
                // The cursor is the feedData position of the last loaded card, or -1 for an empty
                // list. For example, if the last card has position 120, next(120) is called.
                val position: Long = if (count == 0) -1
                                     else getItem(idList.lastIndex).feedData.position

                paginator.next(position)
            }
            is PagePaginator -> {
                // An emptied list restarts from the first page before advancing.
                if (count == 0) paginator.reset()

                paginator.next()
            }
            else -> Timber.w("Unsupported Paginator: ${paginator.javaClass.name} (Feed: ${query.feedKey})")
        }

        // Errors are passed through unchanged, and success goes through handleFetchResult.
        NetworkPresenter.getFeed(
                handler,
                query,
                onSuccess = { feedCardList ->
                    handleFetchResult(this, onSuccess, feedCardList)
                },
                onError = {
                    onError.accept(it)
                })
    }

    override fun fetchPrevious(handler: SubscriptionHandler,
                               onSuccess: MNConsumer<Int>,
                               onError: MNConsumer<CommandError>) {
        Timber.e("Not Supported: Fetch Previous Invoked")

        // safeInvoke delivers a bad-application-state error instead of fetching.
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    /**
     * Pending cards and the Feed store are left alone, and the listener is not notified.
     */
    override fun clear() {
        idList.clear()
        query.paginator.reset()
        hasNext = true
    }

    /**
     * Only notifies the listener on the UI thread; idList itself is not changed.
     */
    fun signalCollectionStale() {
        AppUtil.runOnUiThread {
            Timber.d("Collection Marked Stale in Feed: ${query.feedKey}")

            dynamicChangeListener?.onCollectionStale()
        }
    }

    /**
     * Each step reads idList afresh and resolves the card through Feed.get when next() is called.
     */
    override fun iterator(): Iterator<FeedCard> = object : Iterator<FeedCard> {
        var index = 0

        override fun hasNext(): Boolean = index < idList.size

        override fun next(): FeedCard = Feed.get(idList[index++])
    }

    /** Internal Methods */

    fun setOnAfterDynamicAddListener(listener: MNAction) {
        onAfterDynamicAdd = listener
    }

    fun setOnAfterDynamicRemoveListener(listener: MNAction) {
        onAfterDynamicRemove = listener
    }

    fun setOnAfterFetchListener(listener: MNBiConsumer<Boolean, Int>) {
        onAfterFetch = listener
    }

    /**
     * An empty list is not written, so any earlier cache entry for this feedKey stays as it was.
     */
    fun saveToDisk() {
        if (count > 0) {
            Timber.d("Saving Feed Instance \"${query.feedKey}\" to disk...")
            val feedCacheKey = SharedPrefsConfig.buildFeedCacheKey(query.feedKey)
            SharedPrefUtil.putString(feedCacheKey, JsonConverter.serializeFeedCache(
                                                        FeedCacheData.from(this)))
        }
    }

    /**
     * Returns true only when an entry exists, has cards and is not stale; otherwise the current
     * list is kept as it is.
     */
    fun readFromDisk(): Boolean {
        Timber.d("Reading Feed Instance \"${query.feedKey}\" from disk...")
        val feedCacheKey = SharedPrefsConfig.buildFeedCacheKey(query.feedKey)

        if (SharedPrefUtil.contains(feedCacheKey)) {
            val feedCacheData =
                    JsonConverter.deserializeFeedCache(SharedPrefUtil.getString(feedCacheKey))

            var didReadFromDisk = false

            if (!feedCacheData.feedList.isEmpty() && !feedCacheData.isStale) {
                // clear also resets the paginator and hasNext, so for a PositionPaginator the next
                // fetchNext continues after the last restored card's position.
                clear()

                Timber.d("Restoring ${feedCacheData.feedList.size} feed cards from disk...")

                for (feedCardData in feedCacheData.feedList) {
                    // Cards are rebuilt from their stored FeedData and stored without notifying
                    // other instances.
                    val feedCard = FeedCard.createFromFeedData(feedCardData)
                    Feed.storeCard(feedCard, notifyInstances = false)
                    idList.add(feedCard.id)
                }
                didReadFromDisk = true
            } else {
                Timber.d("Feed was either too old or empty.")
            }

            return didReadFromDisk
        } else {
            Timber.d("Feed Instance was not found on disk.")
            return false
        }
    }

    /**
     * Replaces the staged cards, copying the elements into this instance's own list.
     */
    fun setPendingIdCards(pendingCards: List<FeedCard>) {
        this.pendingCards.clear()
        this.pendingCards.addAll(pendingCards)
    }

    val hasPendingCards: Boolean
        get() {
            return pendingCards.isEmpty() == false
        }

    /**
     * The list is cleared without notifying the listener, and then each staged card is added with
     * override = true, so isCardContextual is bypassed.
     */
    fun commitPendingCards() {
        clear()

        if (pendingCards.isEmpty() == false) {
            // dynamicAdd inserts at the top, so adding in reverse keeps the staged order. For
            // example, pending [A, B, C] is added as C, then B, then A, which gives [A, B, C].
            for (card in pendingCards.reversed()) {
                Feed.storeCard(card, false)
                dynamicAdd(card, true)
            }
        }

        pendingCards.clear()
    }

    /**
     * An index outside 0 until count throws, as list indexing does.
     */
    override fun getItem(index: Int): FeedCard {
        return Feed.get(idList[index])
    }

    /**
     * Linear scan by id; returns -1 when the card is not loaded.
     */
    override fun getItemPosition(item: FeedCard): Int {
        var position = -1
        for ((i, id) in idList.withIndex()) {
            if (item.id == id) {
                position = i
                break
            }
        }
        return position
    }

    /**
     * For example, with a query for space 5 and no secondary space, (5) gives true and (5, 9)
     * gives false. Non-space queries always give false.
     */
    fun isMatchingSpaceFeed(spaceId: Long, secondarySpaceId: Long = -1): Boolean {
        return if (query is SpaceFeedQuery) {
            val hasOwnerSpace: Boolean = (query.spaceId == spaceId)

            // either the query has a secondary space and the Ids match? or the query
            //  does not have a secondary space and the passed id is -1 (not valid).
            // NOTE: we need to do both checks because for main feeds, no secondary space
            //  is set and secondarySpaceId will be -1. In -some cases- the query will
            //  have a valid secondarySpaceId, but we also want to check to make sure it matches.
            val hasChildSpace: Boolean = (query.hasSecondarySpace == false && secondarySpaceId == -1L)
                    || (query.hasSecondarySpace && query.secondarySpaceId == secondarySpaceId)

            (hasOwnerSpace && hasChildSpace)
        } else {
            // early exit
            false
        }
    }

    /**
     * Both overloads pass only the id, so secondarySpaceId stays -1.
     */
    fun isQueryDefaultSpaceFeed(space: Space): Boolean =
            isDefaultSpaceFeed(this, space.id)

    fun isQueryDefaultSpaceFeed(space: OwnableSpace): Boolean =
            isDefaultSpaceFeed(this, space.id)

    /**
     * Posted to the UI thread. The card is skipped if its id is already present or, unless
     * override is set, if the query rejects it as not contextual. It goes in at index 0, or at
     * index 1 when a gallery header is first. For example, [G, X] plus Y gives [G, Y, X], and the
     * listener is given index 1.
     */
    fun dynamicAdd(item: FeedCard, override: Boolean = false) {
        AppUtil.runOnUiThread {
            if (!idList.contains(item.id) && (override || query.isCardContextual(item))) {
                Timber.d("Dynamically Adding Card: ${item.id} to Feed: ${query.feedKey}")

                val isListHeaderCard: Boolean = count > 0 && getItem(0) is LiveSpacePreviewGalleryCard
                val headerOffset: Int = if (isListHeaderCard) 1 else 0
                idList.add(headerOffset, item.id)

                dynamicChangeListener?.onItemAdded(item, headerOffset)

                onAfterDynamicAdd?.run()
            }
        }
    }

    /**
     * idList is not changed; the listener gets the card's current position, or nothing if the card
     * is absent.
     */
    fun dynamicRefresh(item: FeedCard) {
        AppUtil.runOnUiThread {
            getItemPosition(item).takeIf { it > -1}?.apply {
                Timber.d("Dynamically Refreshing Card: ${item.id} in Feed: ${query.feedKey}")

                dynamicChangeListener?.onItemRefresh(this)
            }
        }
    }

    /**
     * The position is found on the UI thread, so it reflects any earlier posted adds or removes.
     */
    fun dynamicRemove(item: FeedCard) {
        AppUtil.runOnUiThread {
            getItemPosition(item).takeIf { it > -1 }?.let { position ->
                Timber.d("Dynamically Removing Card: ${item.id} from Feed: ${query.feedKey}")

                idList.removeAt(position)

                dynamicChangeListener?.onItemRemoved(position)

                onAfterDynamicRemove?.run()
            }
        }
    }

    /**
     * Only the first loaded card is checked. A gallery with at most one prompt is removed as a
     * whole; otherwise the card's dynamicRemovePrompt is called.
     */
    fun removeLiveSpacePreview(liveSpaceCardId: Long) {
        idList.takeIf { it.isEmpty() == false }?.apply {
            val card: FeedCard = Feed.get(this.first())
            val cardCast: LiveSpacePreviewGalleryCard? = (card as? LiveSpacePreviewGalleryCard)

            cardCast?.apply {
                if (this@apply.promptCards.size <= 1) {
                    dynamicRemove(this@apply)
                    // dynamicRemove auto-runs onAfterDynamicRemove()
                } else {
                    AppUtil.runOnUiThread {
                        dynamicRemovePrompt(liveSpaceCardId)
                        onAfterDynamicRemove?.run()
                    }
                }
            }
        }

        // Staged galleries are handled the same way, but directly on the calling thread and
        // without running onAfterDynamicRemove.
        if (hasPendingCards) {
            pendingCards.find { thisCard: FeedCard? -> thisCard is LiveSpacePreviewGalleryCard }?.let {
                val card: LiveSpacePreviewGalleryCard? = (it as? LiveSpacePreviewGalleryCard)

                card?.apply {
                    if (this@apply.promptCards.size <= 1) {
                        pendingCards.remove(this@apply)
                    } else {
                        dynamicRemovePrompt(liveSpaceCardId)
                    }
                }
            }
        }
    }

    /**
     * Checks loaded ids only; staged cards are not counted.
     */
    fun hasCard(id: String): Boolean = idList.contains(id)

    /**
     * The first ids, up to the cap from AppConfig; fewer when the list is shorter.
     */
    val topFeedIds: List<String>
        get() = idList.take(AppConfig.getLastSeenFeedIdsCap())

    /**
     * Returns -1 unless the first loaded card is a gallery that has prompts. For a Network, the
     * result is the prompt whose parentTag id equals the network id; for other spaces, it is the
     * first prompt's spaceId.
     */
    fun getLiveSpaceId(space: OwnableSpace): Long {
        idList.takeIf { it.isEmpty() == false }?.apply {
            val card: FeedCard = Feed.get(this.first())
            val cardCast: LiveSpacePreviewGalleryCard? = (card as? LiveSpacePreviewGalleryCard)
            cardCast?.apply {
                if (this@apply.promptCards.isNotEmpty()) {
                    return if (space is Network) {
                        val hoisted: LiveSpacePreviewCard? =
                                this@apply.promptCards.find { it.parentTag.id == space.id }
                        // -1 when no prompt belongs to this network.
                        if (hoisted != null) hoisted.spaceId else -1L
                    } else {
                        (this@apply.promptCards[0] as LiveSpacePreviewCard).spaceId
                    }
                }
            }
        }

        return -1L // early exit
    }

}
