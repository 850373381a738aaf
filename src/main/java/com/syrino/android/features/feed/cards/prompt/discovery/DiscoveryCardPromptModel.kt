package com.syrino.android.features.feed.cards.prompt.discovery

import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.features.feed.models.FeedCard

/** The model of the feed card that shows discovery cards (posts, events, spaces to discover). */
class DiscoveryCardPromptModel : BaseCardModel<DiscoveryCardPromptModel, FeedCard>()
