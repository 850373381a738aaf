package com.syrino.android.features.feed.models

import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.cards.post.course.CourseItemCard

/**
 * A card for a long-form post: an article, a space page or an introduction. Course overviews,
 * sections and lessons are articles too, with their own card.
 */
open class ArticleCard(feedData: FeedData) : PostCard(feedData) {

    companion object {
        @JvmStatic
        fun create(feedItem: FeedData): ArticleCard =
            if (feedItem.post.promptType.startsWith("course_")) CourseItemCard(feedItem) else ArticleCard(feedItem)
    }
}
