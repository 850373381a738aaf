/*
 * Keeps a session-wide registry of feed cards by id and feed instances by feed key, shared through
 * the Feed object. Callers get or create instances from queries. Card changes made through
 * storeCard, removeCard and refreshCard are passed on to instances as dynamic add, remove or
 * refresh calls. Realtime handlers send server events either to cards or to space feed features,
 * and video updates are moved onto the UI thread before cards are touched. All session lifecycle
 * callbacks empty both maps.
 */
package com.syrino.android.features.feed.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.SessionModel
import com.syrino.android.data.json.FeedQueryEntry
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.feed.navigation.FeedNavigator
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

object Feed : SessionModel {
    /**
     * A card may sit in several instances at once, so removal first notifies every instance
     * holding it and then drops the entry here.
     */
    @JvmField val cards: MutableMap<String, FeedCard> = mutableMapOf()
    /**
     * Keyed by query.feedKey, so at most one instance exists per key, and getOrCreateFeedInstance
     * returns the existing one when it is present.
     */
    @JvmField val feedInstances: MutableMap<String, FeedInstance> = mutableMapOf()

    @JvmStatic fun prefetchMainFeed(
        handler: SubscriptionHandler,
        onComplete: MNAction
    ) {
        // Once the main feed instance exists, a second prefetch skips the disk cache and does a
        // cleared refetch through refreshMainFeed.
        if (feedInstances.containsKey(SpaceFeedQuery.generateFeedKey())) {
            Timber.d("Main Feed already fetched. Redirecting to Refresh...")
            refreshMainFeed(handler, onComplete)
            return
        }

        val query = SpaceFeedQuery.createMainFeedQuery()
        val feedInstance = getOrCreateFeedInstance(query)
        Timber.d("Pre-fetching Feed: ${query.feedKey}")

        // A false result means no disk cache was loaded. onComplete is then wired to both the
        // success and the failure callback of fetchNext, so the caller proceeds either way.
        if (!feedInstance.readFromDisk()) {
            Timber.d("No cache found. Fetching from Server...")
            feedInstance.fetchNext(handler, { onComplete.run() }, { onComplete.run() })
        } else {
            Timber.d("Fetched ${feedInstance.count} from disk")
            onComplete.run()
        }
    }

    @JvmStatic fun realtimeFeedUpdate(payload: FeedUpdateData, event: String) {
        // Events for spaces whose feed is not in context are dropped before the event name is even
        // checked.
        if (!FeedNavigator.isFeedInContext(payload.spaceId, payload.spaceType)) return
        when (event) {
            "feed_update" -> {
                // Only other spaces go to the indicators repository, but the current network's
                // feed is rechecked for every feed_update.
                if (payload.spaceId != Network.current().id) {
                    IndicatorsRepository.checkFeedForNewActivity(payload.spaceId)
                }
                Network.current().feedFeature.checkFeedForNewActivity()
            }
            "feed_seen" -> {
                // The space is fetched before its feed is rechecked, and the failure callback does
                // nothing. Event names other than the two matched fall through with no effect.
                OwnableSpace.fetchSpace(
                    MBApplication.getMainActivity(),
                    payload.spaceId,
                    { space -> space.feedFeature.checkFeedForNewActivity() },
                    { }
                )
            }
        }
    }

    fun realtimePostUpdate(payload: VideoTranscodingFinishedData) {
        // The lookup and the card update both run inside runOnUiThread rather than on the caller's
        // thread.
        AppUtil.runOnUiThread {
            findPostCardByPostId(payload.postId)?.updateFromRealtime(payload)
        }
    }

    /**
     * Every post card whose main video asset id matches is updated, not just the first one.
     */
    fun realtimeAssetUpdate(payload: VideoThumbnailCapturedData) {
        AppUtil.runOnUiThread {
            cards.values
                .filterIsInstance<PostCard>()
                .filter { it.mainVideoExternalAssetId == payload.externalAssetId }
                .forEach { it.updateFromRealtime(payload) }
        }
    }

    /**
     * An unknown id yields an empty card instead of null, so callers test isNotEmpty, as the
     * signal methods do.
     */
    @JvmStatic fun get(id: String): FeedCard = cards[id] ?: FeedCard.empty()
    @JvmStatic fun getFeedInstance(feedKey: String): FeedInstance? = feedInstances[feedKey]

    @JvmStatic
    fun getFeedInstanceForSpace(spaceId: Long, secondarySpaceId: Long = -1L): FeedInstance? {
        return findInstancesForSpace(spaceId, secondarySpaceId).firstOrNull()
    }

    /**
     * The factory runs only when the key is absent. If an instance exists, the passed query is
     * ignored and the stored instance keeps its own query.
     */
    @JvmStatic fun getOrCreateFeedInstance(query: FeedQuery): FeedInstance {
        return feedInstances.getOrPut(query.feedKey) {
            Timber.d("Creating Feed Instance: ${query.feedKey}")
            FeedInstance(query)
        }
    }

    @JvmStatic
    fun getOrCreateFeedInstanceForSpace(
        spaceId: Long,
        secondarySpaceId: Long = -1L
    ): FeedInstance {
        // The lookup matches by space rather than by feed key. A new instance gets an empty sort
        // position and is stored under its own feedKey, replacing any entry with that key.
        return getFeedInstanceForSpace(spaceId, secondarySpaceId)
            ?: FeedInstance(SpaceFeedQuery.createByPosition(String.empty(), spaceId, secondarySpaceId))
                .apply {
                    feedInstances[query.feedKey] = this
                }
    }

    @JvmStatic
    fun getOrCreateFeedInstanceForSpace(
        space: OwnableSpace,
        secondarySpaceId: Long = -1L
    ): FeedInstance {
        // Same as the id overload, except that a new instance uses the space's default feed sort
        // id.
        return getFeedInstanceForSpace(space.id, secondarySpaceId)
            ?: FeedInstance(SpaceFeedQuery.createByPosition(
                space.feedFeature.defaultFeedSortId,
                space.id,
                secondarySpaceId
            )).apply {
                feedInstances[query.feedKey] = this
            }
    }

    @JvmStatic fun hasCard(id: String): Boolean = cards.containsKey(id)
    @JvmStatic fun hasFeedInstance(feedKey: String): Boolean = feedInstances.containsKey(feedKey)
    /**
     * This relies on the "post_<id>" key convention, whereas findPostCardByPostId matches on the
     * postId field.
     */
    @JvmStatic fun hasPostCard(id: Long): Boolean = hasCard("post_$id")

    /**
     * Only marks instances stale; the cards map is untouched.
     */
    @JvmStatic fun markAllStale() {
        feedInstances.values.forEach { it.signalCollectionStale() }
    }

    @JvmStatic fun refreshCard(card: FeedCard) {
        findInstancesWithCard(card.id).forEach {
            it.dynamicRefresh(card)
        }
    }

    /**
     * Because getOrCreateFeedInstance is used, calling this before any prefetch still creates and
     * registers the main feed instance. It is cleared before fetchNext runs.
     */
    @JvmStatic fun refreshMainFeed(handler: SubscriptionHandler, onComplete: MNAction) {
        Timber.d("Force Refreshing the Main Feed...")
        val instance = getOrCreateFeedInstance(SpaceFeedQuery.createMainFeedQuery())
        instance.clear()
        instance.fetchNext(
            handler,
            { onComplete.run() },
            { onComplete.run() }
        )
    }

    @JvmStatic @JvmOverloads
    fun removeCard(card: FeedCard, notifyInstances: Boolean = true) {
        // With notifyInstances false, only the registry entry is dropped, and instances keep
        // showing the card.
        if (notifyInstances) {
            Timber.d("Dynamically Removing Card: ${card.id}")
            findInstancesWithCard(card.id).forEach {
                it.dynamicRemove(card)
            }
        }

        cards.remove(card.id)
    }

    @JvmStatic @JvmOverloads
    fun removeCard(cardId: String, notifyInstances: Boolean = true) {
        // An unknown id is a no-op.
        cards[cardId]?.let { removeCard(it, notifyInstances) }
    }

    @JvmStatic @JvmOverloads
    fun removeCardByPostId(postId: Long, notifyInstances: Boolean = true) {
        // Removes only the first post card found with that postId.
        findPostCardByPostId(postId)?.let { removeCard(it, notifyInstances) }
    }

    @JvmStatic fun removeFeedInstance(query: FeedQuery) {
        // An unknown key is a silent no-op; only an actual removal is logged.
        if (feedInstances.remove(query.feedKey) != null) {
            Timber.d("Removed Feed Instance: ${query.feedKey}")
        }
    }

    /**
     * The card must already be registered: an unknown id gives an empty card and nothing is added.
     * An unknown feedKey is also a no-op.
     */
    @JvmStatic fun signalAddCardToInstance(feedKey: String, cardId: String) {
        val card = get(cardId)
        if (card.isNotEmpty()) {
            feedInstances[feedKey]?.dynamicAdd(card)
        }
    }

    @JvmStatic fun signalAddPostToInstance(feedKey: String, postId: Long) {
        findPostCardByPostId(postId)?.let { card ->
            signalAddCardToInstance(feedKey, card.id)
        }
    }

    @JvmStatic fun signalRemoveCardFromInstance(feedKey: String, cardId: String) {
        val card = get(cardId)
        if (card.isNotEmpty()) {
            feedInstances[feedKey]?.dynamicRemove(card)
        }
    }

    @JvmStatic fun signalRemovePostFromInstance(feedKey: String, postId: Long) {
        findPostCardByPostId(postId)?.let { card ->
            signalRemoveCardFromInstance(feedKey, card.id)
        }
    }

    @JvmStatic @JvmOverloads
    fun storeCard(card: FeedCard, notifyInstances: Boolean = true) {
        // Stored before notifying, so a card with the same id is replaced. Every registered
        // instance then gets dynamicAdd, not only instances for the card's space.
        cards[card.id] = card

        if (notifyInstances) {
            Timber.d("Dynamically Adding Card: ${card.id}")
            feedInstances.values.forEach {
                it.dynamicAdd(card)
            }
        }
    }

    @JvmStatic
    fun updateSpaceFeedFilter(
        spaceId: Long,
        secondarySpaceId: Long = -1L,
        filterParams: List<FeedQueryEntry>
    ) {
        // Only instances whose query is a SpaceFeedQuery are changed. Filters are cleared even
        // when filterParams is empty, so an empty list removes all filters before the instance is
        // marked stale.
        feedInstances
            .values
            .filter { it.isMatchingSpaceFeed(spaceId, secondarySpaceId) }
            .forEach { feedInstance ->
                (feedInstance.query as? SpaceFeedQuery)?.let { spaceFeedQuery ->
                    spaceFeedQuery.filter.clearFilters()
                    if (filterParams.isNotEmpty()) {
                        filterParams.forEach { spaceFeedQuery.filter.addFilter(it)}
                    }
                    feedInstance.signalCollectionStale()
                }
            }
    }

    // region Session Model
    override fun onSessionInitialize() = clear()
    override fun onSessionShutdown() = clear()
    override fun onSessionTerminate() = clear()
    // endregion

    private fun clear() {
        // Runs on session initialize, shutdown and terminate, so no card or instance carries over
        // from one session to the next.
        cards.clear()
        feedInstances.clear()
    }

    /**
     * Public counterpart of getFeedInstanceForSpace that returns every match, in map insertion
     * order.
     */
    fun findInstancesForSpace(spaceId: Long, secondarySpaceId: Long): List<FeedInstance> {
        return feedInstances
            .values
            .filter { it.isMatchingSpaceFeed(spaceId, secondarySpaceId) }
    }

    private fun findInstancesWithCard(cardId: String): List<FeedInstance> {
        return feedInstances
            .values
            .filter { it.hasCard(cardId) }
    }

    /**
     * Linear scan over all cards; the first matching PostCard in insertion order is returned.
     */
    private fun findPostCardByPostId(postId: Long): PostCard? {
        val cardValues = cards.values

        return cardValues
            .filterIsInstance<PostCard>()
            .firstOrNull { it.postId == postId }
    }

    fun getPostCard(id: Long): PostCard? {
        // Post cards are stored under "post_<postId>"
        val key = "post_$id"
        // Returns null both when the key is missing and when the stored card is not a PostCard.
        return cards[key] as? PostCard
    }

    fun refreshPostCard(
        postId: Long,
        eventInstanceIndex: String,
        onSuccess: MNConsumer<PostCard>,
        onError: MNConsumer<CommandError>,
        handler: SubscriptionHandler = FragmentNavigator.getCurrentFragment()
    ) {
        Timber.d("Refreshing (or fetching) postId $postId. (Optional Event Instance: '$eventInstanceIndex')")

        // Only cards passing the PostCard test are found here, so the EventCard branch below is
        // reached only by a card that is both. With a blank eventInstanceIndex, for example "",
        // the event's own instanceIndex is fetched instead.
        val card = cards
            .values
            .firstOrNull { it is PostCard && it.postId == postId }

        when {
            card is EventCard -> {
                card.event.fetchInstance(handler, eventInstanceIndex.ifBlank { card.event.instanceIndex },
                    { onSuccess.accept(card) }, onError)
            }
            card is PostCard -> {
                card.refresh(handler, { onSuccess.accept(card) }, onError)
            }
            // With no cached card, a non-blank index fetches that event instance, and otherwise
            // the plain post is fetched. Either way the PostCard built from the result is handed
            // to onSuccess without being stored by this method.
            eventInstanceIndex.isNotBlank() -> {
                NetworkPresenter.getEventInstance(
                    handler,
                    postId,
                    eventInstanceIndex,
                    { onSuccess.accept(PostCard.create(it)) },
                    onError
                )
            }
            else -> {
                NetworkPresenter.getPost(handler, postId,
                    { onSuccess.accept(PostCard.create(it)) }, onError)
            }
        }
    }

    fun createOrSavePost(
        handler: SubscriptionHandler,
        draftPost: DraftPost<out PostCard>,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Both values are read before commit and captured by the success callback. Without an
        // owning space tag, the current network's id is used.
        val isEditing = draftPost.isEditing
        val spaceId = if (draftPost.hasOwningSpaceTag) draftPost.owningSpaceTag.id else Network.current().id

        draftPost.commit(
            handler,
            {
                // Only new posts mark the space feed stale; edits do not. If no instance exists
                // for the space, nothing is marked.
                if (!isEditing) {
                    getFeedInstanceForSpace(spaceId)?.signalCollectionStale()
                }
                onSuccess.run()
            },
            onError
        )
    }
}
