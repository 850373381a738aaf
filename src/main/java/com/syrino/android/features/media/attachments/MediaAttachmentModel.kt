package com.syrino.android.features.media.attachments

/** The attachment of a post, comment, message or draft, whatever its kind (see MediaAttachmentComposite). */
class MediaAttachmentModel : BaseAttachmentModel<MediaAttachmentModel>()
