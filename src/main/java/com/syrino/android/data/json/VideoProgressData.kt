package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The current user's saved progress in one video of a post.
 */
class VideoProgressData : JsonData()
{
    @SerializedName("tracking_id")
    var trackingId: Int = -1

    /** Seconds from the start. */
    @SerializedName("playhead")
    var playhead: Int = 0

    @SerializedName("percent_watched")
    var percentWatched: Int = 0

    override fun isEmpty(): Boolean = trackingId < 0
}
