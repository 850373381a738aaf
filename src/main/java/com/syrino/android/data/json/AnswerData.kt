package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The server's record of a poll answer: the choices picked.
 */
class AnswerData : JsonData()
{
    @SerializedName("choice_ids")
    var choiceIds: List<String> = ArrayList()

    override fun isEmpty(): Boolean = choiceIds.isEmpty()
}
