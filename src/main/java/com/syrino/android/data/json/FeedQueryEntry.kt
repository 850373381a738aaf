package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One sort or filter a feed offers.
 */
class FeedQueryEntry : JsonData()
{
    @SerializedName("id")
    @JvmField
    var id: String = ""

    @SerializedName("name")
    @JvmField
    var name: String = ""

    override fun isEmpty(): Boolean = id.isBlank()
}
