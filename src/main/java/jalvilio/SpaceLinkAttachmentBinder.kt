/*
 * Binds a space link attachment onto its view. It copies the attachment's title, image,
 * description and avatar, hooks up the model's remove listener, and shows or hides the remove link
 * according to whether the model allows editing.
 */
package jalvilio

import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachment
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentView

object SpaceLinkAttachmentBinder {

    fun bind(view: SpaceLinkAttachmentView, model: SpaceLinkAttachmentModel) {
        val attachment: SpaceLinkAttachment = model.spaceLinkAttachment

        view.setTitle(attachment.title)
        view.setImage(attachment.imageUrl)
        view.setDescription(attachment.description)
        view.setAvatar(attachment.avatarImageUrl)
        view.setOnRemoveListener(model.onRemoveAttachment)
        view.toggleRemoveLink(model.allowEdit)
    }

}
