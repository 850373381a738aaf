package com.syrino.android.features.content.polls.models.json.body

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A vote in a poll, as it is sent: the choice picked, and its value for scaled polls. */
class ChoiceBodyData : Serializable {
    @SerializedName("choice_id")
    var id: String = ""

    @SerializedName("value")
    var value: Int = 0
}
