/*
 * Copies the fields of a model's external link attachment onto its view: description, favicon,
 * image and title. It shows a play icon only for video links and a remove control only when the
 * model allows editing.
 */
package app.attachment.binding

import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentView

object ExternalLinkBinder
{
    @JvmStatic
    fun bind(
        view: ExternalLinkAttachmentView,
        model: ExternalLinkAttachmentModel,
    )
    {
        val attachment = model.externalLinkAttachment
        view.setDescription(attachment.description)
        view.setFavicon(attachment.faviconUrl, attachment.faviconTitle)
        view.setImage(attachment.imageUrl)
        view.setTitle(attachment.title)
        view.togglePlayIcon(attachment.isVideo())
        view.setOnRemoveListener(model.onRemoveAttachment)
        view.toggleRemoveLink(model.allowEdit)
    }
}
