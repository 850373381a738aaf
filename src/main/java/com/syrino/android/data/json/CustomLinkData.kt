package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A link a network adds to its menu: a name and where it goes.
 */
class CustomLinkData : JsonData()
{
    @SerializedName("name")
    var name: String = ""

    @SerializedName("url")
    var url: String = ""

    override fun isEmpty(): Boolean = url.isBlank()
}
