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

    /** Engagement boosts used this period, of the total the plan gives. */
    @SerializedName("used_boosts")
    var usedBoosts: Int = 0

    @SerializedName("total_boosts")
    var totalBoosts: Int = 0

    /** Whether the next broadcast would use up the last boost. */
    @SerializedName("will_reach_limit")
    var willReachLimit: Boolean = false

    override fun isEmpty(): Boolean = remainingHours < 0
}
