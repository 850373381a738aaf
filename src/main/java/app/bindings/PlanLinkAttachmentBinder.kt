/*
 * Fills a plan link attachment view from its model in one static call. Title, avatar URLs, image
 * URL and price come from the attachment, while the remove listener and the remove link toggle
 * come from the model's own onRemoveAttachment and allowEdit fields.
 */
package app.bindings

import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentView

object PlanLinkAttachmentBinder {
    @JvmStatic
    fun bind(contentContainer: PlanLinkAttachmentView, model: PlanLinkAttachmentModel) {
        val planLinkAttachment = model.planLinkAttachment

        with(contentContainer) {
            setTitle(planLinkAttachment.title)
            setAvatars(planLinkAttachment.avatarUrls)
            setImage(planLinkAttachment.imageUrl)
            setPrice(planLinkAttachment.price)
            setOnRemoveListener(model.onRemoveAttachment)
            contentContainer.toggleRemoveLink(model.allowEdit)
        }
    }
}
