/*
 * Builds a collection link attachment from embedded link data. The link id and url are always
 * copied. The title, collection id and avatar list come only from the nested spacesCollection, and
 * only when it is present.
 */
package com.syrino.android.features.media.attachments.link.collection

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

class CollectionLinkAttachment : BaseLinkAttachment()
{
    /**
     * -1 means no collection is attached; the value stays -1 for empty() and whenever
     * spacesCollection is null.
     */
    var collectionId = -1L
    var avatarUrls = listOf<String>()
    companion object
    {
        fun create( embeddedLinkData: EmbeddedLinkData ): CollectionLinkAttachment
        {
            val collectionLinkAttachment = CollectionLinkAttachment()
            collectionLinkAttachment.setLinkId( embeddedLinkData.id )
            collectionLinkAttachment.setUrl( embeddedLinkData.url )

            embeddedLinkData.spacesCollection?.let {
                collectionLinkAttachment.setTitle( it.name )
                collectionLinkAttachment.collectionId = it.id
                collectionLinkAttachment.avatarUrls = it.avatarUrls
            }

            return collectionLinkAttachment
        }

        fun empty(): CollectionLinkAttachment
        {
            return CollectionLinkAttachment()
        }
    }
}
