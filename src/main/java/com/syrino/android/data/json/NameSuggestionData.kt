package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Suggested names for a new community.
 */
class NameSuggestionData : JsonData()
{
    @SerializedName("names")
    var names: List<String> = ArrayList()

    override fun isEmpty(): Boolean = names.isEmpty()
}
