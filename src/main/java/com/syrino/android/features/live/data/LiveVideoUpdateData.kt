package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A live space whose broadcast stopped, and the space it belongs to.
 */
class LiveVideoUpdateData : JsonData() {
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("space_id")
    var spaceId: Long = -1L

    override fun isEmpty(): Boolean = id < 0
}
