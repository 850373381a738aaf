/*
 * Query for a space's feed, optionally narrowed by a secondary space, carrying a `SpaceFeedFilter`
 * that supplies sort and filter values. The constructor is private, and the companion factories
 * set `spaceId` and `secondarySpaceId` after building the query with its paginator. The feed key
 * is built from the user, the space and the secondary space. `isCardContextual` decides which
 * cards belong to the feed.
 */
package com.syrino.android.features.feed.query

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.models.User
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.query.PositionPaginator
import com.syrino.android.features.feed.cards.prompt.PromptSetCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard

/**
 * NOTE:
 * This should never be externally created. Please use one of the creator methods instead.
 */
class SpaceFeedQuery private constructor(val filter : SpaceFeedFilter, paginator: Paginator) : FeedQuery(paginator)
{
    companion object
    {
        // Fetches a single page whose size is the cap: 10 for the network, otherwise the
        // configured last-seen cap. There is no secondary space.
        fun createForTopFeedIds(space: OwnableSpace): SpaceFeedQuery
        {
            val elementCap = if (space is Network) 10 else AppConfig.getLastSeenFeedIdsCap()
            val filter = SpaceFeedFilter(space.feedFeature.defaultFeedSortId)
            val paginator = PagePaginator(elementCap)
            paginator.page = 1
            val query = SpaceFeedQuery(filter, paginator)
            query.spaceId = space.id
            return query
        }

        // Position-paginated; the default secondary id of -1 means the feed is not narrowed.
        fun createByPosition(
            defaultSortId: String,
            spaceId: Long,
            secondarySpaceId: Long = -1L
        ) : SpaceFeedQuery {
            val query = SpaceFeedQuery(SpaceFeedFilter(defaultSortId), PositionPaginator.createDefault())
            query.spaceId = spaceId
            query.secondarySpaceId = secondarySpaceId
            return query
        }

        fun createMainFeedQuery(): SpaceFeedQuery
        {
            val network = Network.current()
            return SpaceFeedQuery.createByPosition(network.feedFeature.defaultFeedSortId, network.id)
        }

        // For example, user 5 viewing network 1 with no secondary space gives "space-feed:5:1:-1".
        fun generateFeedKey(
            spaceId: Long = Network.current().id,
            secondarySpaceId: Long = -1L
        ): String {
            return "space-feed:${User.current().id}:$spaceId:$secondarySpaceId"
        }
    }


    var spaceId : Long = -1
        private set

    // Secondary space used to narrow the feed; -1 when there is none.
    var secondarySpaceId : Long = -1
        private set

    /**
     * Returns true only when a non-default filter was reset, letting the caller know the feed
     * needs reloading.
     */
    fun clearFiltersAndSorting(): Boolean
    {
        if(!filter.isDefault())
        {
            filter.clearFilters()
            filter.clearCustomSort()
            return true
        }
        return false
    }

    override val feedKey: String
        get() = generateFeedKey(spaceId, secondarySpaceId)

    /**
     * Null when the filter has no sort value.
     */
    fun getFilterQuerySort() : String?
    {
        return filter.sortQueryValue
    }

    fun getFilterQueryValues() = filter.filterQueryValue

    /**
     * Any id above -1, including 0, counts as a secondary space.
     */
    val hasSecondarySpace: Boolean
        get() = secondarySpaceId > -1L

    fun getFilterTagIds(): LongArray?
    {
        // A one-element array holding the secondary id, or null when there is none.
        return if (hasSecondarySpace) longArrayOf(secondarySpaceId) else null
    }

    override fun isCardContextual(card: FeedCard): Boolean
    {
        when
        {
            // A post matches the unfiltered network feed, or its owning space's unfiltered feed.
            // With a secondary space, it matches when the creator's segment id equals it in the
            // network or owning-space feed. For example, space 7 with secondary 3 matches a post
            // owned by 7 from segment 3, but not from segment 4.
            card is PostCard -> return (spaceId == Network.current().id && !hasSecondarySpace) ||
                                        (spaceId == card.owningSpaceId && !hasSecondarySpace) ||
                                        (spaceId == Network.current().id && secondarySpaceId == card.creator.segment.id) ||
                                        (spaceId == card.owningSpaceId && secondarySpaceId == card.creator.segment.id)

            // Prompt sets only appear in the unfiltered network feed; other card types fall
            // through to false.
            card is PromptSetCard -> return spaceId == Network.current().id && !hasSecondarySpace
        }

        return false
    }
}
