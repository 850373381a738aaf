/*
 * Holds the space card that a feed card shows. It exposes that card's space as a FlexSpace for the
 * member and non-member composites, and it sends the navigation that opens the space.
 */
package com.syrino.android.features.feed.cards.space.member

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.features.feed.cards.space.SpaceCard
import com.syrino.android.utils.sendNavigationCommand

/** The model of a space's feed card; its primary navigation opens the space. */
class SpaceMemberCardModel : BaseCardModel<SpaceMemberCardModel, SpaceCard>() {

    override var cardModel: SpaceCard = SpaceCard.empty()
        set(value) {
            field = value
            // Only a card with non-empty feedData triggers onCardModelUpdate; an empty card is
            // stored without any notification.
            if (value.feedData.isNotEmpty()) onCardModelUpdate()
        }

    /**
     * Any space that is not a FlexSpace falls back to FlexSpace.EMPTY, so this never returns null.
     */
    val flexSpace: FlexSpace get() = cardModel.space as? FlexSpace ?: FlexSpace.EMPTY

    fun handlePrimaryNavigation() {
        sendNavigationCommand(NavigateToSpace(cardModel.space.id))
    }
}
