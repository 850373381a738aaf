package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * An occurrence of an event together with the event it belongs to.
 */
class EventInstanceData : EventInstanceThinData()
{
    @SerializedName("event")
    var event: EventData = EventData()
}
