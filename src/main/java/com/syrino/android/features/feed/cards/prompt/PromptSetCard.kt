package com.syrino.android.features.feed.cards.prompt

import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.models.FeedCard

/**
 * A feed item that holds a set of prompts (FeedData.prompts) instead of a post: profile prompts,
 * live spaces and the like. Such cards belong to the network's main feed only.
 */
abstract class PromptSetCard(feedData: FeedData) : FeedCard(feedData)
