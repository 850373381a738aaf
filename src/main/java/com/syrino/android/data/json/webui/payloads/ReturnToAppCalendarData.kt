package com.syrino.android.data.json.webui.payloads

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The payload a calendar page returns to the app: the event instance to show.
 */
class ReturnToAppCalendarData : JsonData()
{
    @SerializedName("instance_index")
    var instanceIndex: String = ""

    override fun isEmpty(): Boolean = instanceIndex.isBlank()
}
