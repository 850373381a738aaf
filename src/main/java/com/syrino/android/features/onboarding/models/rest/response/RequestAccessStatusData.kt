/*
 * Holds an access request's status as mapped from JSON by Gson, with rejection details and
 * answered profile questions; every field has a default for missing keys.
 */
package com.syrino.android.features.onboarding.models.rest.response

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

@StabilityInferred(parameters = 0)
class RequestAccessStatusData : JsonData() {

    @SerializedName("id")
    var id: Long = -1

    @SerializedName("created_at")
    var createdAt: String = ""

    @SerializedName("updated_at")
    var updatedAt: String = ""

    @SerializedName("status")
    var status: String = ""

    @SerializedName("rejection_type")
    var rejectionType: String = ""

    @SerializedName("rejection_reason")
    var rejectionReason: String = ""

    @SerializedName("profile_question_answers")
    var questionsAndAnswers: List<RequestAccessAnswerData> = ArrayList()

    /**
     * Empty while id keeps its default: -1 gives true, while 0 or above gives false.
     */
    override fun isEmpty(): Boolean =
         id <= -1
}
