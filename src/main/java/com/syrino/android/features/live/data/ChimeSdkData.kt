/*
 * Maps the client SDK block of a broadcast from JSON. It holds the media region and the raw
 * placement URLs, and turns them into the Chime SDK MediaPlacement whenever that is read.
 */
package com.syrino.android.features.live.data

import com.amazonaws.services.chime.sdk.meetings.session.MediaPlacement
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

class ChimeSdkData : JsonData() {
    @SerializedName("media_region")
    @JvmField
    var mediaRegion = ""

    @SerializedName("media_placement")
    @JvmField
    var mediaPlacementData = MediaPlacementData()

    /**
     * Builds a new MediaPlacement on every read from five of the stored URLs; the screen URLs are
     * not passed on.
     */
    val mediaPlacement: MediaPlacement
        get() = MediaPlacement(
            audioFallbackUrl = mediaPlacementData.audioFallbackUrl,
            audioHostUrl = mediaPlacementData.audioHostUrl,
            signalingUrl = mediaPlacementData.signalingUrl,
            turnControlUrl = mediaPlacementData.turnControlUrl,
            eventIngestionUrl = mediaPlacementData.eventIngestionUrl
        )

    /**
     * Empty only when the region is blank, whatever the placement holds.
     */
    override fun isEmpty(): Boolean =
         mediaRegion.isBlank()
}
