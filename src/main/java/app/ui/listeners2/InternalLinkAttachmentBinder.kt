package app.ui.listeners2

import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentView

object InternalLinkAttachmentBinder {

    @JvmStatic
    fun bind(view: InternalLinkAttachmentView, bindingProperties: InternalLinkAttachmentModel) {
        val internalLinkAttachment = bindingProperties.internalLinkAttachment
        // Fields are copied from the attachment each time this is bound.
        view.title = internalLinkAttachment.title
        view.description = internalLinkAttachment.description
        view.image = internalLinkAttachment.imageUrl
        view.badge = internalLinkAttachment.spaceTag
        view.setOnRemoveListener(bindingProperties.onRemoveAttachment)
        view.toggleRemoveLink(bindingProperties.allowEdit)
    }
}
