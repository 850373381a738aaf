package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Leave to upload one video to the video host: where to send it and the session to send it with.
 */
class KalturaGrantData : JsonData()
{
    @SerializedName("upload_id")
    var uploadId: String = ""

    @SerializedName("upload_url")
    var uploadUrl: String = ""

    @SerializedName("kaltura_session")
    var kalturaSession: String = ""

    override fun isEmpty(): Boolean = uploadUrl.isBlank()
}
