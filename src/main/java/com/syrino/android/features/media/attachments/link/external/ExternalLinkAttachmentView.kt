package com.syrino.android.features.media.attachments.link.external

import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView

/** A link to another site: title, description, preview image, the site's favicon and name. */
interface ExternalLinkAttachmentView : RemovableLinkAttachmentView {
    fun setTitle(text: String)
    fun setDescription(text: String)
    fun setImage(url: String)
    fun setFavicon(url: String, name: String)
    fun togglePlayIcon(show: Boolean)
}

/**
 * Fills the view from the model: title, description, preview image, the site's favicon and name,
 * the play icon for a video link, and the remove button. The full-size view lays an image link out
 * as an image.
 */
fun ExternalLinkAttachmentView.setWithExternalLinkAttachment(model: ExternalLinkAttachmentModel) {
    val link = model.externalLinkAttachment
    setTitle(link.title)
    setDescription(link.description)
    setImage(link.imageUrl)
    if (this is ExternalLinkAttachmentDefaultView) {
        if (link.isImage()) setupImageView() else setupLinkView()
        setFavicon(link.faviconUrl, link.faviconTitle, link.isImage())
    } else {
        setFavicon(link.faviconUrl, link.faviconTitle)
    }
    togglePlayIcon(link.isVideo())
    setOnRemoveListener(model.onRemoveAttachment)
    toggleRemoveLink(model.allowEdit)
}
