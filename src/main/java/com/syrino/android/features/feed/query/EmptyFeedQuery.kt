package com.syrino.android.features.feed.query

import com.syrino.android.data.query.PagePaginator
import com.syrino.android.features.feed.models.FeedCard

/** The query of a feed that shows nothing (FeedInstance.empty()): no card belongs to it. */
class EmptyFeedQuery : FeedQuery(PagePaginator.createDefault())
{
    override val feedKey: String get() = "empty-feed"

    override fun isCardContextual(card: FeedCard): Boolean = false
}
