package com.syrino.android.features.live.components

import com.syrino.android.R
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.ui.views.StackedAvatarView

/**
 * Fills the stacked avatar view with the live space's viewers and adjusts the collapsed presence margin.
 */
class LiveViewersAvatarsAction(private val liveItemComponent: GlobalLiveItemComponent) :
    (StackedAvatarView) -> Unit {
    override fun invoke(view: StackedAvatarView) {
        val viewers = liveItemComponent.model.liveSpace.viewers
        view.setAvatars(viewers.map { AvatarUrlItem(it.avatarUrl) })
        // size takes a dimension resource id, not a pixel value.
        view.size = R.dimen.pixel_16dp
        view.spacing = 2
        // While avatars are shown the collapsed presence has no right margin.
        // LiveCollapsedMarginAction sets it back to 12dp.
        liveItemComponent.binding.livePresenceCollapsed.setMarginsRes(
            right = R.dimen.pixel_0dp
        )
    }
}
