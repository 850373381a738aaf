package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * An attendee who was promoted to speaker or demoted to viewer: the attendee, their new role and
 * the member behind them, and who promoted them.
 */
class LiveVideoAttendeeUpdateData : JsonData() {
    @SerializedName("space_id")
    var spaceId: Long = -1L

    @SerializedName("attendee_id")
    var attendeeId: Long = -1L

    @SerializedName("attendee_role")
    var attendeeRole: String = ""

    @SerializedName("user_first_name")
    var userFirstName: String = ""

    @SerializedName("user_last_name")
    var userLastName: String = ""

    @SerializedName("user_avatar_url")
    var userAvatarUrl: String = ""

    @SerializedName("promoter_name")
    var promoterName: String = ""

    override fun isEmpty(): Boolean = attendeeId < 0
}
