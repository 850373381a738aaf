package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * An uploaded file, image or video.
 */
class AssetData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("name")
    var name: String = ""

    @SerializedName("mime_type")
    var mimeType: String = ""

    @SerializedName("asset_url")
    var assetUrl: String = ""

    /** For videos: "processing" while transcoding, "complete" once playable. */
    @SerializedName("status")
    var status: String = ""

    @SerializedName("is_image")
    var isImage: Boolean = false

    override fun isEmpty(): Boolean = id < 0L && assetUrl.isBlank()

    companion object
    {
        /**
         * An asset that only names the address to download.
         */
        @JvmStatic
        fun createForDownload(url: String): AssetData = AssetData().apply {
            assetUrl = url
            name = url.substringAfterLast('/').substringBefore('?')
        }

        /**
         * The video asset that storing a finished upload produced.
         */
        @JvmStatic
        fun createVideoAssetFromKalturaStore(data: KalturaStoreUploadData): AssetData = AssetData().apply {
            id = data.assetId
            status = "processing"
        }
    }
}
