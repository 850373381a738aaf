/*
 * Holds one card's live space along with its mute and collapse state, and notes when the space's
 * URL changes so the card knows to rebuild its video; collapse toggles are passed on to an
 * optional outside handler.
 */
package com.syrino.android.features.live.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.CollapsibleAdjustableModel
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The model for the [GlobalLiveItemComponent].
 */
class GlobalLiveItemModel : CollapsibleAdjustableModel, BaseComponentModel<GlobalLiveItemModel>() {
    //region Fields
    override var isCollapsed = false

    /**
     * Set by the gallery's binder; while it is null, a toggle only runs the base behaviour.
     */
    private var toggleCollapsedHandler: MNConsumer<Boolean>? = null
    var liveSpaceDataDirty = false

    var liveSpace: LiveSpace = LiveSpace.EMPTY
        set(value) {
            // Only a different URL marks the video stale; a replacement with the same URL, such as
            // a refreshed copy with a new member count, leaves the flag as it was.
            if (field.url != value.url) {
                liveSpaceDataDirty = true
            }
            field = value
        }

    /**
     * Defaults to muted; the card copies this value to the video only when the URL has changed.
     */
    var isMuted = true

    val hasAvatars: Boolean
        get() = !liveSpace.viewers.isEmpty()

    val height : MNDimen
        get() = if (isCollapsed) MNDimen.fromDimensionRes(R.dimen.collapsed_global_live_item_size)
                else MNDimen.fromDimensionRes(R.dimen.expanded_global_live_item_size)
    //endregion

    //region Action Handlers
    fun setOnToggleCollapsedHandler(handler: MNConsumer<Boolean>) {
        this.toggleCollapsedHandler = handler
    }

    override fun toggleCollapsed(collapsed: Boolean) {
        super.toggleCollapsed(collapsed)
        // The base behaviour runs before the outside handler is notified.
        toggleCollapsedHandler?.accept(collapsed)
    }
    //endregion
}
