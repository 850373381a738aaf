package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Realtime: a post's video finished transcoding, which changes the post's status.
 */
class VideoTranscodingFinishedData : JsonData()
{
    @SerializedName("post_id")
    var postId: Long = -1L

    @SerializedName("post_status")
    var postStatus: String = ""

    override fun isEmpty(): Boolean = postId < 0L
}
