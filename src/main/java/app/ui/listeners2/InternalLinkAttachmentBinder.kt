/*
 * Copies the fields of a model's internal link attachment onto an attachment view: its title, its
 * description, its image, and a badge built from the space tag. It also sets the remove listener,
 * and allowEdit toggles the remove link.
 */
package app.ui.listeners2

import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentView

object InternalLinkAttachmentBinder {

    @JvmStatic
    fun bind(view: InternalLinkAttachmentView, bindingProperties: InternalLinkAttachmentModel) {
        val internalLinkAttachment = bindingProperties.internalLinkAttachment
        view.setTitle(internalLinkAttachment.title)
        view.setDescription(internalLinkAttachment.description)
        view.setImage(internalLinkAttachment.imageUrl)
        view.setBadge(internalLinkAttachment.spaceTag)
        view.setOnRemoveListener(bindingProperties.onRemoveAttachment)
        view.toggleRemoveLink(bindingProperties.allowEdit)
    }
}
