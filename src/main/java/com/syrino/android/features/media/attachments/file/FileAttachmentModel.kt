package com.syrino.android.features.media.attachments.file

import com.syrino.android.features.media.attachments.BaseAttachmentModel

/** A file attachment (name, download address, icon). */
class FileAttachmentModel : BaseAttachmentModel<FileAttachmentModel>() {
    val fileAttachment: FileAttachment get() = attachment as FileAttachment
}
