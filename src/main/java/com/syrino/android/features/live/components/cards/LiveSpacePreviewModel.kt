/*
 * Holds the state of one preview card in the gallery: the card data and its height. The gallery
 * binder overwrites both before each bind, so the defaults here apply only to an unbound model.
 */
package com.syrino.android.features.live.components.cards

import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class LiveSpacePreviewModel : BaseComponentModel<LiveSpacePreviewModel>() {
    var cardModel = LiveSpacePreviewCard(LiveSpaceData.create())
    /**
     * The fallback height is a dimension resource and is replaced by the gallery's computed
     * height.
     */
    var cardHeight = MNDimen.fromDimensionRes(R.dimen.live_video_card_size)

    /** A tap on the preview opens the broadcast for the viewer. */
    fun onItemClicked() = LiveBroadcastDialog.show(cardModel.liveSpace)
}
