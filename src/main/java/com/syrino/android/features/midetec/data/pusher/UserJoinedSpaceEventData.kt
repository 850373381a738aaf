package com.syrino.android.features.midetec.data.pusher

import com.google.gson.annotations.SerializedName

/** The realtime event that a member joined a space. */
class UserJoinedSpaceEventData {
    @SerializedName("space_id")
    var spaceId: Long = -1L
    @SerializedName("user_id")
    var userId: Long = -1L
}
