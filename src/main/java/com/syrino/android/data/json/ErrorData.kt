package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The body of an error answer: its message and, for space errors, the space.
 */
class ErrorData : JsonData()
{
    @SerializedName("error")
    var error: String = ""

    @SerializedName("space_id")
    var spaceId: Long = -1L

    override fun isEmpty(): Boolean = error.isBlank()
}
