package com.syrino.android.data.json.gif

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * One page of GIF search results, and the cursor of the next page.
 */
class TenorGifData : JsonData()
{
    @SerializedName("results")
    var items: List<GifData> = ArrayList()

    @SerializedName("next")
    var nextPage: String = ""

    override fun isEmpty(): Boolean = items.isEmpty()
}
