/*
 * Holds the display fields of an external link preview and builds one from EmbeddedLinkData. The
 * media type string is mapped to a numeric type, which the isImage, isLink and isVideo checks
 * read. All fields are mutable and start out empty.
 */
package com.syrino.android.features.media.attachments.link.external

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.extensions.empty
import com.syrino.android.features.media.attachments.link.base.BaseLinkAttachment

class ExternalLinkAttachment : BaseLinkAttachment() {
    var imageUrl = String.empty()
    var description = String.empty()
    var faviconUrl = String.empty()
    var faviconTitle = String.empty()
    // 0 = link, 1 = video, 2 = image
    var type = 4

    companion object {
        /**
         * empty() leaves type at its default of 4, which matches none of the three checks, so
         * isImage, isLink and isVideo all return false for it.
         */
        fun empty() = ExternalLinkAttachment()

        fun create(embeddedLinkData: EmbeddedLinkData) =
            ExternalLinkAttachment().apply {
                linkId = embeddedLinkData.id
                imageUrl = embeddedLinkData.imageUrl
                title = embeddedLinkData.title
                description = embeddedLinkData.description
                faviconUrl = embeddedLinkData.faviconUrl
                // The provider name is stored as faviconTitle.
                faviconTitle = embeddedLinkData.providerName
                url = embeddedLinkData.url
                // For example, mediaType "photo" gives 2, so isImage() is true, and "video" gives
                // 1. Any other value, such as "link" or an unknown string, falls to 0, so isLink()
                // is true.
                type = when (embeddedLinkData.mediaType) {
                    "photo" -> 2
                    "video" -> 1
                    else -> 0
                }
            }
    }

    fun isImage() = type == 2
    fun isLink() = type == 0
    fun isVideo() = type == 1
}
