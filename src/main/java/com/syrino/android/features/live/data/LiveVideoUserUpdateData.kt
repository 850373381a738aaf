package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A member who joined or left a live space, with their attendee entry.
 */
class LiveVideoUserUpdateData : JsonData() {
    @SerializedName("space_id")
    var spaceId: Long = -1L

    @SerializedName("attendee")
    var attendee: LiveAttendeeData = LiveAttendeeData()

    override fun isEmpty(): Boolean = spaceId < 0
}
