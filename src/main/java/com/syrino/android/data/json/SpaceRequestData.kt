package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A request to be invited into a space.
 */
class SpaceRequestData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1L

    /** "pending", "approved" or "rejected". */
    @SerializedName("status")
    var status: String = ""

    override fun isEmpty(): Boolean = id < 0L
}
