/*
 * Holds one hashtag as parsed by Gson from the JSON keys named in the annotations.
 */
package com.syrino.android.features.hashtags.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class HashtagData : JsonData() {
    @JvmField
    @SerializedName("is_followed")
    var isFollowed = false

    @JvmField
    @SerializedName("is_highlighted")
    var isHighlighted = false

    @JvmField
    @SerializedName("is_trending")
    var isTrending = false

    @JvmField
    @SerializedName("text")
    var text = ""

    /**
     * Keeps -1 when the JSON has no count, so a missing count can be told apart from zero.
     */
    @JvmField
    @SerializedName("count")
    var count = -1L

    /**
     * Text of only whitespace, such as "  ", also counts as empty.
     */
    override fun isEmpty(): Boolean = text.isBlank()
}
