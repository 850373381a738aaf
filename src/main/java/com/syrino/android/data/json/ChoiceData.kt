package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One choice of a poll, with its vote count and, for public polls, who picked it.
 */
class ChoiceData : JsonData()
{
    @SerializedName("id")
    var id: String = ""

    @SerializedName("text")
    var text: String = ""

    /** The choice's number, for polls that average their answers (such as ratings). */
    @SerializedName("value")
    var value: Int = 0

    @SerializedName("tally")
    var tally: Int = 0

    @SerializedName("answerers")
    var answerers: List<PersonThinData> = ArrayList()

    override fun isEmpty(): Boolean = id.isBlank()
}
