package com.syrino.android.features.feed.cards.empty

import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.features.feed.models.FeedCard

/** The model of the card shown in a member's own feed while it has no activity yet. */
class EmptyUserFeedCardModel : BaseCardModel<EmptyUserFeedCardModel, FeedCard>()
