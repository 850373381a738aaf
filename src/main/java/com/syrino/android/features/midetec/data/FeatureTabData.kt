package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * One navigation tab of a space (feed, chat, course content, events, ...): which feature it
 * shows, its name and its place among the tabs.
 */
class FeatureTabData : JsonData() {
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("feature")
    var feature: String = ""

    @SerializedName("display_name")
    var displayName: String = ""

    @SerializedName("position")
    var position: Int = 0

    override fun isEmpty(): Boolean = id <= -1L
}
