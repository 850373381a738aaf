/*
 * Holds one attached image: its asset id, URL, aspect ratio and a switch-to-background action that
 * defaults to an empty action. The factories fill it from an AssetData, from a PostData's
 * main-image fields, or from a comment's imageAsAsset. Only the PostData factory sets aspectRatio,
 * so the other factories leave it at -1.
 */
package com.syrino.android.features.media.attachments.image

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.PostData
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.presenters.utils.RxUtil

class ImageAttachment: BaseAttachment() {

    var assetId: Long = -1
    var imageUrl: String = String.empty()
    var aspectRatio: Float = -1F
    /**
     * ImageAttachmentComponent resets this to an empty action when its view detaches.
     */
    var onSwitchToBackgroundClicked: MNAction = RxUtil.getEmptyAction()

    companion object {

        fun empty() = ImageAttachment()

        fun create(assetData: AssetData) = ImageAttachment().apply {
            assetId = assetData.id
            imageUrl = assetData.assetUrl
        }

        fun create(postData: PostData) = ImageAttachment().apply {
            assetId = postData.mainImageId
            imageUrl = postData.mainImageUrl
            aspectRatio = postData.mainImageAspectRatio
        }

        fun create(comment: Comment) = ImageAttachment().apply {
            comment.imageAsAsset.let {
                assetId = it.id
                imageUrl = it.assetUrl
            }
        }
    }
}
