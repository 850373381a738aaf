package com.syrino.android.features.feed.cards.prompt.profile

import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.data.json.FeedData

/** The model of the feed card holding the profile prompts. */
class ProfilePromptSetContainerModel : BaseCardModel<ProfilePromptSetContainerModel, ProfilePromptSetCard>() {

    override var cardModel: ProfilePromptSetCard = ProfilePromptSetCard(FeedData())
        set(value) {
            field = value
            if (value.feedData.isNotEmpty()) onCardModelUpdate()
        }
}
