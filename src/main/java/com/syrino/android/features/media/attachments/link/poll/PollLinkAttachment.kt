/*
 * Poll link attachment data, filled from EmbeddedLinkData through create or left at its defaults
 * through empty.
 */
package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.empty
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

class PollLinkAttachment : BaseLinkAttachment() {
    var imageUrl = String.empty()
    var spaceTag = Tag.empty()
    var pollId: Long = -1

    companion object {
        /**
         * Id, title, image URL and URL are always copied; pollId and spaceTag come from the
         * embedded post only when it is non-null, otherwise they keep -1 and Tag.empty().
         */
        fun create(embeddedLinkData: EmbeddedLinkData): PollLinkAttachment {
            val attachment = PollLinkAttachment()
            attachment.apply {
                linkId = embeddedLinkData.id
                title = embeddedLinkData.title
                imageUrl = embeddedLinkData.imageUrl
                url = embeddedLinkData.url
                embeddedLinkData.post?.let {
                    pollId = it.id
                    spaceTag = it.spaceTag
                }
            }
            return attachment
        }

        fun empty(): PollLinkAttachment {
            return PollLinkAttachment()
        }
    }
}
