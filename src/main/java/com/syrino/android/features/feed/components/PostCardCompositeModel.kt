package com.syrino.android.features.feed.components

import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.features.feed.models.PostCard

/** The model of a feed card showing a post; the card's own composite reads it as its PostCard. */
open class PostCardCompositeModel : BaseCardModel<PostCardCompositeModel, PostCard>() {

    override var cardModel: PostCard = PostCard.empty()
        set(value) {
            field = value
            if (value.feedData.isNotEmpty()) onCardModelUpdate()
        }

    /** Shows the given post and marks the card for a re-render. */
    fun setCardModelAsPostCard(postCard: PostCard): PostCardCompositeModel {
        cardModel = postCard
        return markDirty()
    }
}
