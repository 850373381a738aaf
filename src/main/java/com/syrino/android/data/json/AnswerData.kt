package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The server's record of a poll answer: the choices picked.
 */
class AnswerData : JsonData()
{
    @SerializedName("choice_ids")
    var choiceIds: List<String> = ArrayList()

    /** The answered choice as the server now holds it (its new tally). */
    @SerializedName("choice")
    var choice: ChoiceData = ChoiceData()

    override fun isEmpty(): Boolean = choiceIds.isEmpty()
}
