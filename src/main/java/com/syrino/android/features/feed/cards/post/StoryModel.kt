package com.syrino.android.features.feed.cards.post

import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The model of a post card's story line: the post it tells of and the feed it shows in. */
class StoryModel : BaseComponentModel<StoryModel>() {
    var postCard: PostCard = PostCard.empty()

    @FeedContext
    private var feedContext: Int = -1

    @FeedContext
    fun getFeedContext(): Int = feedContext

    fun setFeedContext(@FeedContext context: Int): StoryModel = apply { feedContext = context }
}
