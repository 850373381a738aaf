package com.syrino.android.features.feed.cards.prompt.faceexplorer

import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.cards.BaseCardModel

/**
 * The model of the face explorer card: the card, and how many members it scatters at most (one
 * per avatar slot; the rest are counted on a "N+" overlay).
 */
class FaceExplorerComponentModel : BaseCardModel<FaceExplorerComponentModel, FaceExplorerCard>() {

    override var cardModel: FaceExplorerCard = FaceExplorerCard(FeedData())
        set(value) {
            field = value
            if (value.feedData.isNotEmpty()) onCardModelUpdate()
        }

    val maxShownMembers: Int = 11

    /** The member of the avatar last selected; -1 before any. */
    var selectedMemberId: Long = -1L

    fun shouldShowMoreMembers(): Boolean = cardModel.users.size > maxShownMembers
}
