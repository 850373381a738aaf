package com.syrino.android.features.media.attachments.link.internal

import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.models.utils.UrlUtil

/** An embedded internal link. A tap goes to the click handler when one is set, else to the link's address. */
class InternalLinkAttachmentModel : BaseAttachmentModel<InternalLinkAttachmentModel>() {
    val internalLinkAttachment: InternalLinkAttachment get() = attachment as InternalLinkAttachment

    fun openLink() {
        if (hasClickHandler()) signalClick() else UrlUtil.handleUrl(internalLinkAttachment.url)
    }
}
