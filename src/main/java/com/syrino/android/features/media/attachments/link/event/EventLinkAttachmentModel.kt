package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.models.utils.UrlUtil

/** An embedded event link. A tap goes to the click handler when one is set, else to the link's address. */
class EventLinkAttachmentModel : BaseAttachmentModel<EventLinkAttachmentModel>() {
    val eventLinkAttachment: EventLinkAttachment get() = attachment as EventLinkAttachment

    val action: () -> Unit = { openLink() }
    fun openLink() {
        if (hasClickHandler()) signalClick() else UrlUtil.handleUrl(eventLinkAttachment.url)
    }
}
