package com.syrino.android.features.detail.components

import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The cheers of one post card, for the cheer bar under it, and the screen that hosts the card
 * (its scrolling pauses while the cheer list is swiped).
 */
class LegacyCheerBarModel : BaseComponentModel<LegacyCheerBarModel>() {
    var postCard: PostCard = PostCard.empty()
    var feedHost: FeedScreenHost = FeedScreenHost.EMPTY
}
