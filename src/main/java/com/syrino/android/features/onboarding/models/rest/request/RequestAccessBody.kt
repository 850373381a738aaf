package com.syrino.android.features.onboarding.models.rest.request

import com.google.gson.annotations.SerializedName

/** The answers to a network's screening questions, as they are submitted. */
class RequestAccessBody {

    @SerializedName("answers")
    val answers: MutableList<RequestAccessAnswerBody> = ArrayList()
}
