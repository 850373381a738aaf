/*
 * Contract for plan link attachment views: implementers supply the content setters, and the
 * default setWithPlanLinkAttachment hands the view and model to PlanLinkAttachmentBinder.
 */
package com.syrino.android.features.media.attachments.link.plan

import app.bindings.PlanLinkAttachmentBinder
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView

interface PlanLinkAttachmentView : RemovableLinkAttachmentView {
    fun setWithPlanLinkAttachment(model: PlanLinkAttachmentModel) = PlanLinkAttachmentBinder.bind(this, model)
    fun setAvatars(avatarUrls: List<String>)
    fun setImage(url: String)
    fun setTitle(text: String)
    fun setPrice(price: MNString)
}
