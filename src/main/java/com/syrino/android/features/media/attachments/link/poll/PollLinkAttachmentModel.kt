package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.models.utils.UrlUtil

/** An embedded poll link. A tap goes to the click handler when one is set, else to the link's address. */
class PollLinkAttachmentModel : BaseAttachmentModel<PollLinkAttachmentModel>() {
    val pollLinkAttachment: PollLinkAttachment get() = attachment as PollLinkAttachment

    fun launch() = openLink()
    fun openLink() {
        if (hasClickHandler()) signalClick() else UrlUtil.handleUrl(pollLinkAttachment.url)
    }
}
