package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * An attendee's pass to a restricted event: the link that lets them in.
 */
class EventPassData : JsonData()
{
    @SerializedName("external_event_link")
    var externalEventLink: String = ""

    override fun isEmpty(): Boolean = externalEventLink.isBlank()
}
