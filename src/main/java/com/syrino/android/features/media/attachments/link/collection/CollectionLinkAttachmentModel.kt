package com.syrino.android.features.media.attachments.link.collection

import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.models.utils.UrlUtil

/** An embedded collection link. A tap goes to the click handler when one is set, else to the link's address. */
class CollectionLinkAttachmentModel : BaseAttachmentModel<CollectionLinkAttachmentModel>() {
    val collectionAttachment: CollectionLinkAttachment get() = attachment as CollectionLinkAttachment

    val deeplinkUrl: String? get() = collectionAttachment.url.ifBlank { null }
    fun openLink() {
        if (hasClickHandler()) signalClick() else UrlUtil.handleUrl(collectionAttachment.url)
    }
}
