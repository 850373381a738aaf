/*
 * Base for feed queries: holds a paginator for request parameters; subclasses supply a feed key
 * and a card relevance test.
 */
package com.syrino.android.features.feed.query

import com.syrino.android.data.query.Paginator
import com.syrino.android.features.feed.models.FeedCard

abstract class FeedQuery(val paginator: Paginator)
{
    fun getPaginatorQueryMap() = paginator.buildQueryMap()
    abstract val feedKey: String
    abstract fun isCardContextual(card: FeedCard): Boolean
}
