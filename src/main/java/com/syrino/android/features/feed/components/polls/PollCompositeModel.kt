/*
 * Holds a poll card and calls onCardModelUpdate when an assigned card has feed data.
 */
package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.features.feed.models.PollCard

/** The model of a poll post's card. */
open class PollCompositeModel : BaseCardModel<PollCompositeModel, PollCard>() {

    override var cardModel: PollCard = PollCard.empty()
        set(value) {
            field = value
            // A card whose feedData is empty is stored without calling onCardModelUpdate.
            if (value.feedData.isNotEmpty()) onCardModelUpdate()
        }
}
