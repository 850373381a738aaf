/*
 * Model for the video attachment component, with a nullable replace-thumbnail callback, a
 * chainable setter, and an upload processing type that starts at -1.
 */
package com.syrino.android.features.media.attachments.video

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.media.attachments.BaseAttachmentModel

class VideoAttachmentModel : BaseAttachmentModel<VideoAttachmentModel>() {

    /**
     * Renamed so the property setter does not clash on the JVM with the chainable setter below.
     */
    @set:JvmName("assignOnReplaceThumbnailClicked")
    var onReplaceThumbnailClicked: MNAction? = null

    fun setOnReplaceThumbnailClicked(action: MNAction?): VideoAttachmentModel = apply { onReplaceThumbnailClicked = action }

    var uploadProcessingType: Int = -1

    /**
     * The cast throws if attachment is not a VideoAttachment.
     */
    val videoAttachment get() = attachment as VideoAttachment
}
