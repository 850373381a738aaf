/*
 * Holds the data a space link card shows. create copies it from an EmbeddedLinkData, and empty
 * leaves every field at its default.
 */
package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.extensions.empty
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

class SpaceLinkAttachment : BaseLinkAttachment()
{
    /**
     * Stays -1 whenever create receives link data without a space.
     */
    var spaceId: Long = -1
    var imageUrl: String = String.empty()
    var description : String = String.empty()
    var avatarImageUrl: String = String.empty()

    companion object
    {
        fun create(embeddedLinkData: EmbeddedLinkData): SpaceLinkAttachment
        {
            return SpaceLinkAttachment().apply {
                linkId = embeddedLinkData.id
                title = embeddedLinkData.title
                imageUrl = embeddedLinkData.imageUrl
                url = embeddedLinkData.url
                description = embeddedLinkData.description
                // When space is null, spaceId and avatarImageUrl keep their defaults. The link id,
                // title, image, url and description are copied either way.
                embeddedLinkData.space?.let {
                    spaceId = it.id
                    avatarImageUrl = it.avatarImageUrl
                }
            }
        }

        fun empty() = SpaceLinkAttachment()
    }
}
