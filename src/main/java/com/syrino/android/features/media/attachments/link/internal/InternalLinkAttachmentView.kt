package com.syrino.android.features.media.attachments.link.internal

import app.ui.listeners2.InternalLinkAttachmentBinder
import com.syrino.android.data.models.Tag
import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView

/** A link to a page of the app: title, description, image and the space it belongs to. */
interface InternalLinkAttachmentView : RemovableLinkAttachmentView {
    fun setTitle(text: String)
    fun setDescription(text: String)
    fun setImage(url: String)
    fun setBadge(tag: Tag)
}

/** Fills the view from the model: title, description, image, the space, and the remove button. */
fun InternalLinkAttachmentView.setWithInternalLinkAttachment(model: InternalLinkAttachmentModel) =
    InternalLinkAttachmentBinder.bind(this, model)
