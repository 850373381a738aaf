package com.syrino.android.features.live.components.cards

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.data.models.Tag
import com.syrino.android.features.live.data.LiveSpaceData

/**
 * One live broadcast in the live-now gallery: its space, the stream to preview (muted) and the
 * space it is held in.
 */
class LiveSpacePreviewCard(private val data: LiveSpaceData) {

    val liveSpace: LiveSpace
        get() = LiveSpace.getOrCreate(data)

    val spaceId: Long
        get() = data.id

    val title: String
        get() = data.name

    val url: String
        get() = data.url

    val aspectRatio: Float
        get() = data.aspectRatio

    val parentTag: Tag
        get() = Tag.create(data.parentTag)

    /** Previews play without sound. */
    val isMuted: Boolean = true

    /** A gallery of one card shows it centred at full width. */
    var isCentered: Boolean = false

    fun getMemberCount(): Int = liveSpace.memberCount
}
