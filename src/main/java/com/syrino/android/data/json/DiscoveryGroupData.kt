package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One row of a space's discovery page: a kind of content and its top items.
 */
class DiscoveryGroupData : JsonData()
{
    /** One of the SearchAndDiscoverySupportedTypes values. */
    @SerializedName("type")
    var type: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("items")
    var items: List<SearchResultData> = ArrayList()

    override fun isEmpty(): Boolean = items.isEmpty()
}
