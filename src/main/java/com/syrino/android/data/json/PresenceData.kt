package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A member came online or went offline.
 */
class PresenceData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1L

    /** Set from the realtime event, not sent in the payload. */
    @Transient
    var isOnline: Boolean = false

    override fun isEmpty(): Boolean = id < 0L
}
