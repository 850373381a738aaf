package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A realtime change to a feed or a post in it.
 */
class FeedUpdateData : JsonData()
{
    @SerializedName("space_id")
    var spaceId: Long = -1L

    @SerializedName("space_type")
    var spaceType: String = ""

    @SerializedName("post_id")
    var postId: Long = -1L

    @SerializedName("external_asset_id")
    var externalAssetId: Long = -1L

    @SerializedName("last_seen_feed_ids")
    var lastSeenFeedIds: List<String> = ArrayList()

    @SerializedName("post_type")
    var postType: String = ""

    /** The post's status, such as "posted". */
    @SerializedName("status")
    var status: String = ""

    @SerializedName("creator_id")
    var creatorId: Long = -1L

    @SerializedName("has_new_coursework")
    var hasNewCoursework: Boolean = false

    override fun isEmpty(): Boolean = spaceId < 0L && postId < 0L
}
