/*
 * Position-paginated query for one member's feed, built only through `create`. Its key combines
 * the viewing user's id with the member's id, and only that member's posts count as contextual.
 */
package com.syrino.android.features.feed.query

import com.syrino.android.data.models.User
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.query.PositionPaginator
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard

class MemberFeedQuery private constructor(paginator: Paginator) : FeedQuery(paginator)
{
    /**
     * -1 until `create` assigns it, and it cannot be changed from outside afterwards.
     */
    var memberId : Long = -1
        private set

    override val feedKey: String get() = generateFeedKey(memberId)

    override fun isCardContextual(card: FeedCard): Boolean
    {
        // Only `PostCard`s can match, so every other card type is never contextual.
        return card is PostCard && card.creator.id == memberId
    }

    companion object
    {
        fun create(memberId: Long): MemberFeedQuery
        {
            val query = MemberFeedQuery(PositionPaginator.createDefault())
            query.memberId = memberId
            return query
        }
        // The default member is the viewer, so for current user 5 the default key is
        // "member-feed:5:5", and viewing member 9 gives "member-feed:5:9".
        fun generateFeedKey(memberId: Long = User.current().id) = "member-feed:${User.current().id}:$memberId"
    }
}
