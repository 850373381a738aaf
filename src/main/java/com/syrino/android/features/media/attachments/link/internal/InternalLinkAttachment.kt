/*
 * Holds the data for an embedded link to content inside the app, built from an EmbeddedLinkData
 * either directly or through a Comment's embeddedLink. The id, url and title are inherited. This
 * class adds the image, the description and the tag of the linked post's space.
 */
package com.syrino.android.features.media.attachments.link.internal

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

/**
 * Represents embedded link to internal content, tagged with the space of its post
 */
class InternalLinkAttachment : BaseLinkAttachment() {
    /**
     * Every field starts empty, so empty() yields an attachment with nothing set.
     */
    var imageUrl = String.empty()
    var description = String.empty()
    var spaceTag = Tag.empty()

    companion object {
        fun empty() = InternalLinkAttachment()

        fun create(comment: Comment): InternalLinkAttachment {
            return create(comment.embeddedLink)
        }

        fun create(embeddedLinkData: EmbeddedLinkData): InternalLinkAttachment {
            return InternalLinkAttachment().apply {
                linkId = embeddedLinkData.id
                url = embeddedLinkData.url
                imageUrl = embeddedLinkData.imageUrl
                title = embeddedLinkData.title
                description = embeddedLinkData.description

                // With no post, spaceTag keeps its Tag.empty() default.
                embeddedLinkData.post?.let {
                    spaceTag = it.spaceTag
                }
            }
        }
    }
}
