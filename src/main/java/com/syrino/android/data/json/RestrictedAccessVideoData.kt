package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A short-lived streaming address for an access-controlled video.
 */
class RestrictedAccessVideoData : JsonData()
{
    @SerializedName("url")
    var url: String = ""

    /** Such as "application/x-mpegURL" (HLS) or "application/dash+xml" (DASH). */
    @SerializedName("mime_type")
    var mimeType: String = ""

    override fun isEmpty(): Boolean = url.isBlank()
}
