package com.syrino.android.features.onboarding.models.rest.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** A screening question that a private network asks before it admits a member. */
class RequestAccessQuestionData : JsonData() {

    @SerializedName("id")
    var id: Long = -1

    @SerializedName("text")
    var text: String = ""

    @SerializedName("required")
    var isRequired: Boolean = false

    override fun isEmpty(): Boolean = id <= -1
}
