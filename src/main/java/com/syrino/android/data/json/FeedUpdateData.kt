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

    override fun isEmpty(): Boolean = spaceId < 0L && postId < 0L
}
