package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The name and icon of an outside meeting service an event may link to.
 */
class ExternalEventTypeData : JsonData()
{
    @SerializedName("name")
    var name: String? = null

    @SerializedName("icon_url")
    var iconUrl: String? = null

    override fun isEmpty(): Boolean = name.isNullOrBlank()
}
