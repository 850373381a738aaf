/*
 * Maps one GIF search result onto fields by their JSON keys; isEmpty treats a result whose url is
 * blank as empty, whatever its id, preview or size.
 */
package com.syrino.android.data.json.gif

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * One GIF from the GIF search service.
 */
class GifData : JsonData()
{
    @SerializedName("id")
    var id: String = ""

    @SerializedName("url")
    var url: String = ""

    @SerializedName("preview_url")
    var previewUrl: String = ""

    @SerializedName("width")
    var width: Int = 0

    @SerializedName("height")
    var height: Int = 0

    override fun isEmpty(): Boolean = url.isBlank()
}
