package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The server's record of a stored video upload.
 */
class KalturaStoreUploadData : JsonData()
{
    @SerializedName("asset_id")
    var assetId: Long = -1L

    override fun isEmpty(): Boolean = assetId < 0L
}
