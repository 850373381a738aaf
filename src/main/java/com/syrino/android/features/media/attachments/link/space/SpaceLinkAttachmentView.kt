/*
 * Contract for views that show a space link attachment: setters for single fields plus a setter
 * for the whole model, built on the removable link view behaviour.
 */
package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView

interface SpaceLinkAttachmentView : RemovableLinkAttachmentView {
    fun setAvatar(avatarUrl: String)
    fun setDescription(text: String)
    fun setTitle(text: String)
    fun setImage(url: String)
    fun setWithSpaceLinkAttachment(model: SpaceLinkAttachmentModel)
}
