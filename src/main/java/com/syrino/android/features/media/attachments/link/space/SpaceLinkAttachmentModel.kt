package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.models.utils.UrlUtil

/** An embedded space link. A tap goes to the click handler when one is set, else to the link's address. */
class SpaceLinkAttachmentModel : BaseAttachmentModel<SpaceLinkAttachmentModel>() {
    val spaceLinkAttachment: SpaceLinkAttachment get() = attachment as SpaceLinkAttachment

    fun openSpace() = openLink()
    fun openLink() {
        if (hasClickHandler()) signalClick() else UrlUtil.handleUrl(spaceLinkAttachment.url)
    }
}
