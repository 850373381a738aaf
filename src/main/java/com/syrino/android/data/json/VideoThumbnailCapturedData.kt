package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Realtime: a thumbnail was captured for a video; it becomes the post's main image.
 */
class VideoThumbnailCapturedData : JsonData()
{
    @SerializedName("external_asset_id")
    var externalAssetId: Long = -1L

    @SerializedName("thumbnail_asset_id")
    var thumbnailAssetId: Long = -1L

    @SerializedName("thumbnail_url")
    var thumbnailUrl: String = ""

    override fun isEmpty(): Boolean = externalAssetId < 0L
}
