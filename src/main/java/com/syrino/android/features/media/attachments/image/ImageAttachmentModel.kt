package com.syrino.android.features.media.attachments.image

import com.syrino.android.features.media.attachments.BaseAttachmentModel

/**
 * An image attachment. Its height follows the image's own aspect ratio when known, else the
 * draft's (draftAspectRatioOverride, set while composing), else the component's default.
 */
class ImageAttachmentModel : BaseAttachmentModel<ImageAttachmentModel>() {
    var draftAspectRatioOverride: Float = -1f
    /** The "use as background" badge of a quick post's image. */
    var showMakeBackgroundSelection: Boolean = false

    val imageAttachment: ImageAttachment get() = attachment as ImageAttachment
    val imageUrl: String get() = imageAttachment.imageUrl
    val hasAttachmentAspectRatioOverride: Boolean get() = imageAttachment.aspectRatio > 0f
    val hasDraftAspectRatioOverride: Boolean get() = draftAspectRatioOverride > 0f
}
