package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A segment of a network's members, such as a job or a group they belong to.
 */
class SegmentData : JsonData()
{
    @SerializedName("id")
    @JvmField
    var id: Long = -1L

    @SerializedName("title")
    @JvmField
    var title: String = ""

    override fun isEmpty(): Boolean = id < 0L
}
