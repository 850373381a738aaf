/*
 * Base for a space's event feature that keeps the space data in a mutable field, so parentId
 * always reflects the latest data passed to updateData. Subclasses supply upcomingEvent.
 */
package com.syrino.android.app.models.spaces.features

import android.os.Bundle
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.data.json.space.OwnableSpaceData
import com.syrino.android.data.models.Event as MNEvent
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.legacy.BroadcastUtil

abstract class BaseEventImpl<T : OwnableSpaceData>(
    var data: T
) : Event<T> {
    override val parentId get() = data.id

    abstract val upcomingEvent: MNEvent

    override fun updateData(data: T) {
        this.data = data
    }

    /**
     * Sends a local broadcast named "event:data:header_activity" whose bundle carries
     * targetSpaceId, which may differ from parentId.
     */
    fun broadcastEventHeaderActivity(targetSpaceId: Long) {
        BroadcastUtil.sendLocalBroadcast(
            "event:data:header_activity",
            Bundle().withSpaceId(targetSpaceId)
        )
    }
}
