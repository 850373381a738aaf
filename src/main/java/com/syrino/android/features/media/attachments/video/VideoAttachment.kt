/*
 * Video attachment data: a video id, the asset status inherited from BaseAttachment, and a nested
 * image attachment for the thumbnail whose URL is exposed directly.
 */
package com.syrino.android.features.media.attachments.video

import com.syrino.android.data.json.AssetData
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment

class VideoAttachment : BaseAttachment() {


    //region: // LOCAL //
    var videoId: Long = -1L
    var thumbnail = ImageAttachment.empty()
    /**
     * This is a getter, so it follows any later reassignment of thumbnail.
     */
    val thumbnailUrl get() = thumbnail.imageUrl
    //endregion

    companion object {

        /**
         * The id and status come from the video asset. The thumbnail is built from an empty
         * AssetData when no image asset is passed.
         */
        fun create(videoAssetData: AssetData, imageAssetData: AssetData = AssetData()): VideoAttachment {
            return VideoAttachment().apply {
                thumbnail = ImageAttachment.create(imageAssetData)
                assetStatus = videoAssetData.status
                videoId = videoAssetData.id
            }
        }

        fun empty(): VideoAttachment = VideoAttachment()
    }
}
