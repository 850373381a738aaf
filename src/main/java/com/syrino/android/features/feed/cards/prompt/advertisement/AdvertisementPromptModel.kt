/*
 * Holds the advertisement card that AdvertisementPromptComponent shows; by default it holds a card
 * built from empty FeedData.
 */
package com.syrino.android.features.feed.cards.prompt.advertisement

import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.cards.BaseCardModel

/** The model of the advertisements' feed card. */
class AdvertisementPromptModel : BaseCardModel<AdvertisementPromptModel, AdvertisementPromptSetCard>() {

    override var cardModel: AdvertisementPromptSetCard = AdvertisementPromptSetCard(FeedData())
        set(value) {
            field = value
            // The update hook fires only for a card with non-empty feed data; assigning an empty
            // card stores it without notifying.
            if (value.feedData.isNotEmpty()) onCardModelUpdate()
        }
}
