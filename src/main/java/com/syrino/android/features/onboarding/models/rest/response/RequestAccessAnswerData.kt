package com.syrino.android.features.onboarding.models.rest.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** A screening question with the member's answer, as the request-access status gives it. */
class RequestAccessAnswerData : JsonData() {

    @SerializedName("question")
    var question: RequestAccessQuestionData = RequestAccessQuestionData()

    @SerializedName("text")
    var text: String = ""

    override fun isEmpty(): Boolean = question.isEmpty()
}
