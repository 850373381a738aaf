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
