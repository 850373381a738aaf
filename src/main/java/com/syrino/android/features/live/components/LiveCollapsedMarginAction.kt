/*
 * Invoked as a callback on a stacked avatar view, it sets a 12dp right margin on the live item's
 * collapsed presence view and leaves the passed avatar view as it is.
 */
package com.syrino.android.features.live.components

import com.syrino.android.R
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.ui.views.StackedAvatarView

class LiveCollapsedMarginAction(private val liveItemComponent: GlobalLiveItemComponent) :
    (StackedAvatarView) -> Unit {
    override fun invoke(view: StackedAvatarView) {
        liveItemComponent.binding.livePresenceCollapsed.setMarginsRes(
            right = R.dimen.pixel_12dp
        )
    }
}
