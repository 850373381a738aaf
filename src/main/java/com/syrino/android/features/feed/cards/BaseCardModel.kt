/*
 * Base model for feed cards that holds the feed host, the card data and the height settings. It
 * calls onCardModelUpdate each time a card whose feedData is non-empty is assigned.
 */
package com.syrino.android.features.feed.cards

import com.syrino.android.app.component.HeightAdjustableModel
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo_base.BaseComponentModel

abstract class BaseCardModel<M, FC> : BaseComponentModel<M>(), HeightAdjustableModel
{
    var feedHost : FeedScreenHost = FeedScreenHost.EMPTY

    open var cardModel : FC = FeedCard.empty() as FC
        set(value)
        {
            field = value

            // An empty card is still stored, but the hook is skipped, so subclasses only react to
            // cards that carry feed data.
            if ((value as FeedCard).feedData.isNotEmpty()) onCardModelUpdate()
        }

    override var height : MNDimen = MNDimen.WRAP_CONTENT

    override var minimumHeight : MNDimen = MNDimen.ZERO

    open fun onCardModelUpdate() {}
}
