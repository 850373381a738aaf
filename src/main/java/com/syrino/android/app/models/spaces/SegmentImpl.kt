package com.syrino.android.app.models.spaces

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.extensions.empty
import com.syrino.android.presenters.utils.SubscriptionHandler

/** A segment as a space: its id and title; everything else comes from its network. */
class SegmentImpl(private var data: SegmentData) : BaseObservable(), Segment {
    override val title get() = data.title
    override val isValid get() = data.id > 0L
    override val id get() = data.id
    override val type get() = "Segment"
    override val creatorId get() = -1L
    override val createdAt get() = String.empty()
    override val updatedAt get() = String.empty()
    override val lastActivityAt get() = String.empty()
    override val name get() = data.title
    override val description get() = String.empty()
    override val location get() = String.empty()
    override val siloName get() = Network.current().segmentSiloName
    override val theme get() = Network.current().theme

    companion object {
        /** A segment fetch's answer: the fetched data replaces the segment's, then onSuccess runs. */
        @JvmStatic
        fun initFromData(segment: SegmentImpl, onSuccess: MNAction, data: SegmentData) {
            segment.data = data
            segment.notifyChange()
            MNCallback.safeInvoke(onSuccess)
        }
    }

    /** A segment has nothing of its own to reload. */
    override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        MNCallback.safeInvoke(onSuccess)
    }
}
