package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The video shown at the head of a space, plan or event.
 */
class HeaderVideoData : JsonData()
{
    @SerializedName("url")
    var url: String = ""

    /** The video's MIME type, such as "video/youtube" or "video/mp4". */
    @SerializedName("type")
    var type: String = ""

    @SerializedName("thumbnail_url")
    var thumbnailUrl: String = ""

    override fun isEmpty(): Boolean = url.isBlank()
}
