/*
 * Media placement URLs read from JSON. ChimeSdkData copies five of them into the SDK's
 * MediaPlacement; the three screen URLs are stored but not used by that mapping.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

class MediaPlacementData : JsonData() {
    @SerializedName("audio_host_url")
    @JvmField
    var audioHostUrl = ""

    @SerializedName("audio_fallback_url")
    @JvmField
    var audioFallbackUrl = ""

    @SerializedName("screen_data_url")
    @JvmField
    var screenDataUrl = ""

    @SerializedName("screen_sharing_url")
    @JvmField
    var screenSharingUrl = ""

    @SerializedName("screen_viewing_url")
    @JvmField
    var screenViewingUrl = ""

    @SerializedName("signaling_url")
    @JvmField
    var signalingUrl = ""

    @SerializedName("turn_control_url")
    @JvmField
    var turnControlUrl = ""

    @SerializedName("event_ingestion_url")
    @JvmField
    var eventIngestionUrl = ""

    /**
     * Empty when the audio host URL is blank; the other URLs are not checked.
     */
    override fun isEmpty(): Boolean =
         audioHostUrl.isBlank()
}
