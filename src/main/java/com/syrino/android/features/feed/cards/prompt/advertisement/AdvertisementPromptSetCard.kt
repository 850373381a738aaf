package com.syrino.android.features.feed.cards.prompt.advertisement

import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard

/** The advertisements of a feed item (prompts of type "advertisement"), shown side by side. */
class AdvertisementPromptSetCard(feedData: FeedData) : PromptSetCard(feedData)
