package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The per-member features a member has switched on or off.
 */
class EnabledFeaturesData : JsonData()
{
    @SerializedName("private_chat")
    var privateChat: Boolean = true

    override fun isEmpty(): Boolean = false
}
