package com.syrino.android.features.feed.components

import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The model of a post card's action bar (cheer, comment, more): the post and the feed that shows it. */
class ActionBarModel : BaseComponentModel<ActionBarModel>() {

    var feedHost: FeedScreenHost = FeedScreenHost.EMPTY

    var postCardModel: PostCard = PostCard.empty()

    /** A video post still being transcoded gets the short "processing" menu. */
    val isPostProcessing: Boolean
        get() = postCardModel.post.isVideo && postCardModel.post.status == "processing"
}
