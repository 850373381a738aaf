package com.syrino.android.features.search.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A place in the app that a search result points at: its title and its deep link.
 */
class AppLinkData : JsonData()
{
    @SerializedName("title")
    @JvmField
    var title: String = ""

    @SerializedName("link")
    @JvmField
    var link: String = ""

    override fun isEmpty(): Boolean = link.isBlank()
}
