/*
 * Page-paginated query for a space's pinned items of one pin type, built only through `create`.
 * Its key joins the current user's id, the space id and the pin type, and no card is ever treated
 * as contextual.
 */
package com.syrino.android.features.feed.query

import com.syrino.android.data.models.User
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.query.Paginator
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.models.FeedCard

class PinnedFeedQuery private constructor(paginator: Paginator) : FeedQuery(paginator)
{
    /**
     * -1 and an empty pin type are the defaults until `create` assigns both.
     */
    var spaceId = -1L
        private set
    var pinType = String.empty()
        private set

    override val feedKey: String get() = generateFeedKey(spaceId, pinType)

    override fun isCardContextual(card: FeedCard): Boolean
    {
        // Constant false, so no card is treated as belonging to this feed.
        return false
    }

    companion object
    {
        fun create(spaceId: Long, pinType: String): PinnedFeedQuery
        {
            val query = PinnedFeedQuery(PagePaginator.createDefault())
            query.spaceId = spaceId
            query.pinType = pinType
            return query
        }
        // For example, user 5 and space 12 give a key starting "pinned-feed:5:12:", followed by
        // the pin type.
        fun generateFeedKey(spaceId: Long, pinType: String) = "pinned-feed:${User.current().id}:${spaceId}:${pinType}"
    }
}
