/*
 * Extends the feature contract with feed state: staleness and new-activity flags, filter and sort
 * entries with a default sort, and top item ids held remotely. Most hooks default to doing
 * nothing, while fetchTopFeedItems has no default and returns its results through onSuccess.
 */
package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.FeedQueryEntry
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.presenters.utils.SubscriptionHandler

interface Feed<T> : Feature<T> {
    override val id: Id
    val isSpaceFeedStale: Boolean
    val shouldNewActivityBeThrottled: Boolean
    val hasFeedNewActivity: Boolean
    val feedFilters: List<FeedQueryEntry>
    fun hasFeedFilters(): Boolean
    val feedSorts: List<FeedQueryEntry>
    fun hasFeedSorts(): Boolean
    val defaultFeedSortId: String
    val defaultFeedSortEntry: FeedQueryEntry?
    val remoteTopFeedIds: List<String>

    override fun toOwnableSpaceFeature(): String = "feed"

    fun trackNewActivityBadgeDismissed() = Unit
    fun checkFeedForNewActivity() = Unit
    fun fetchTopFeedItems(handler: SubscriptionHandler, onSuccess: MNConsumer<List<FeedCard>>)
    fun trackDisplayedLatestFeed(feedInstance: FeedInstance) = Unit
    fun updateRemoteLastSeen(payload: FeedUpdateData) = Unit
    fun updateRemoteTopFeedIds(feedInstance: FeedInstance) = Unit
    fun fetchTrackingInfoIfNeeded() = Unit

    class Id(override val value: Long) : Feature.Id

    companion object {
        const val MAIN_FEED_LIST_SIZE: Int = 10
        const val ENABLE_FEED_ACTIVITY_LOGS: Boolean = true
    }

    /**
     * Placeholder feed that takes the base Feature members from Feature.EMPTY and overrides only
     * the feed members; its id is a new Feed.Id(-1).
     */
    object EMPTY : Feed<Any>, Feature<Any> by Feature.EMPTY {
        override val id: Feed.Id = Feed.Id(-1)
        override val isSpaceFeedStale: Boolean = false
        override val shouldNewActivityBeThrottled: Boolean = false
        override val hasFeedNewActivity: Boolean = false
        override val feedFilters: List<FeedQueryEntry> = emptyList()
        override fun hasFeedFilters(): Boolean = false
        override val feedSorts: List<FeedQueryEntry> = emptyList()
        override fun hasFeedSorts(): Boolean = false
        override val defaultFeedSortId: String = String.empty()
        /**
         * The interface allows null, but this object returns a default-constructed entry instead.
         */
        override val defaultFeedSortEntry: FeedQueryEntry = FeedQueryEntry()
        override val remoteTopFeedIds: List<String> = emptyList()

        /**
         * Returns an empty string instead of the interface's "feed" tag.
         */
        override fun toOwnableSpaceFeature(): String = ""

        /**
         * Calls onSuccess at once with an empty list and never uses handler.
         */
        override fun fetchTopFeedItems(handler: SubscriptionHandler, onSuccess: MNConsumer<List<FeedCard>>) {
            onSuccess.accept(emptyList())
        }
    }
}
