package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The text of a repeating event's rule for viewers whose UTC offset, in hours, lies in [min, max].
 */
class RecurrenceRuleTextData : JsonData()
{
    @SerializedName("min")
    var min: Double = 0.0

    @SerializedName("max")
    var max: Double = 0.0

    @SerializedName("text")
    var text: String = ""

    override fun isEmpty(): Boolean = text.isBlank()
}
