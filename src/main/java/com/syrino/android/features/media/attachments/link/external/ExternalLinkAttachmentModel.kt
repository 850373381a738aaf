package com.syrino.android.features.media.attachments.link.external

import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.models.utils.UrlUtil

/** An embedded external link. A tap goes to the click handler when one is set, else to the link's address. */
class ExternalLinkAttachmentModel : BaseAttachmentModel<ExternalLinkAttachmentModel>() {
    val externalLinkAttachment: ExternalLinkAttachment get() = attachment as ExternalLinkAttachment

    fun openLink() {
        if (hasClickHandler()) signalClick() else UrlUtil.handleUrl(externalLinkAttachment.url)
    }
}
