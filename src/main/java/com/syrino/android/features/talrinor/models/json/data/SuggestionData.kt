package com.syrino.android.features.talrinor.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A welcome checklist suggestion: a title and the link it opens.
 */
open class SuggestionData : JsonData() {
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("title")
    var title: String = ""

    @SerializedName("action_url")
    var actionUrl: String = ""

    override fun isEmpty(): Boolean = id < 0
}
