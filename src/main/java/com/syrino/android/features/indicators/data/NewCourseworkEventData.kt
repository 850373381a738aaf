package com.syrino.android.features.indicators.data

import com.google.gson.annotations.SerializedName

/** The "new_coursework" realtime event: a space has new course content. */
class NewCourseworkEventData {
    @SerializedName("space_id")
    var spaceId: Long = -1
}
