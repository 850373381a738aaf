/*
 * Page-paginated query for the current user's saved posts, keyed only by that user's id.
 */
package com.syrino.android.features.feed.query

import com.syrino.android.data.models.User
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.query.Paginator
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard

class SavedPostQuery private constructor(paginator: Paginator) : FeedQuery(paginator)
{
    override val feedKey: String get() = generateFeedKey()

    override fun isCardContextual(card: FeedCard): Boolean
    {
        // Checked on every call against the user's current saved state, so a post stops matching
        // once unsaved; non-post cards never match.
        return if (card is PostCard)
                    User.current().hasSavedPost(card.postId)
                else
                    false
    }
    companion object
    {
        fun create() = SavedPostQuery(PagePaginator.createDefault())
        // Takes no parameters, so every `SavedPostQuery` for one user shares this key.
        fun generateFeedKey() = "saved-posts-feed:${User.current().id}"
    }
}
