package com.syrino.android.features.midetec.data.pusher

import com.google.gson.annotations.SerializedName

/** The realtime event that a space's tabs were reordered: each tab id with its new position. */
class FlexSpaceFeaturesReorderedData {
    @SerializedName("space_id")
    var spaceId: Long = -1L

    @SerializedName("position_map")
    var positionMap: Map<Long, Int> = HashMap()
}
