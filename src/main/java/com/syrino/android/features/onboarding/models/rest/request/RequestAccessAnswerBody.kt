package com.syrino.android.features.onboarding.models.rest.request

import com.google.gson.annotations.SerializedName

/** One answer of a RequestAccessBody: the question's id and the text entered. */
class RequestAccessAnswerBody {

    @SerializedName("id")
    var id: Long = -1

    @SerializedName("text")
    var text: String = ""
}
