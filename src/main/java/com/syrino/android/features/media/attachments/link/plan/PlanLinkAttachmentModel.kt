package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.features.media.attachments.BaseAttachmentModel
import com.syrino.android.models.utils.UrlUtil

/** An embedded plan link. A tap goes to the click handler when one is set, else to the link's address. */
class PlanLinkAttachmentModel : BaseAttachmentModel<PlanLinkAttachmentModel>() {
    val planLinkAttachment: PlanLinkAttachment get() = attachment as PlanLinkAttachment

    fun openLink() {
        if (hasClickHandler()) signalClick() else UrlUtil.handleUrl(planLinkAttachment.url)
    }
}
