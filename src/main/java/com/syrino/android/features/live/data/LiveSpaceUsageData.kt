package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * How much live streaming the network has left this period and how many viewers a stream may
 * have (the engagement boosts).
 */
class LiveSpaceUsageData : JsonData() {
    @SerializedName("remaining_hours")
    var remainingHours: Double = -1.0

    @SerializedName("max_attendees")
    var maxAttendees: Int = 0

    override fun isEmpty(): Boolean = remainingHours < 0
}
