package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The server's answer to joining a broadcast as a viewer: the stream to play and its shape.
 */
class LiveViewerData : JsonData() {
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("url")
    var url: String = ""

    @SerializedName("aspect_ratio")
    var aspectRatio: Float = 16f / 9f

    override fun isEmpty(): Boolean = url.isBlank()
}
