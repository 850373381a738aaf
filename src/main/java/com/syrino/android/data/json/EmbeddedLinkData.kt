/*
 * Holds a link the server resolved, with its address, title and images. Which of the nullable
 * post, space, spaces collection or bundle fields is set decides, in toAttachment, which
 * attachment class is built from it.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachment
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachment
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachment
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachment
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachment
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachment
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachment

/**
 * A link in content, resolved by the server: an outside page, or something of the network itself.
 */
class EmbeddedLinkData : JsonData()
{
    /** The spaces collection an internal link points at. */
    class SpacesCollectionData : JsonData()
    {
        @SerializedName("id")
        var id: Long = -1L

        @SerializedName("name")
        var name: String = ""

        @SerializedName("avatar_urls")
        var avatarUrls: List<String> = ArrayList()

        /**
         * A collection is empty while its id keeps the -1 default.
         */
        override fun isEmpty(): Boolean = id < 0L
    }

    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("url")
    var url: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("image_url")
    var imageUrl: String = ""

    @SerializedName("favicon_url")
    var faviconUrl: String = ""

    @SerializedName("provider_name")
    var providerName: String = ""

    /** For outside links: "photo", "video" or "link". */
    @SerializedName("media_type")
    var mediaType: String = ""

    @SerializedName("post")
    var post: PostData? = null

    @SerializedName("space")
    var space: SpaceData? = null

    @SerializedName("spaces_collection")
    var spacesCollection: SpacesCollectionData? = null

    @SerializedName("bundle")
    var bundle: BundleThinData? = null

    /**
     * True only for a media type of exactly "video".
     */
    fun isVideo(): Boolean = mediaType == "video"

    /**
     * The attachment that shows this link, chosen by what it points at.
     */
    fun toAttachment(): BaseAttachment
    {
        // Copied to a local val so the null checks below smart-cast it; a mutable property could
        // not be smart-cast.
        val post = post
        // Branches are tried in order, so a link carrying both a space and a post becomes a space
        // attachment. Example: with no space, collection or bundle, a post of type "event_page"
        // gives an EventLinkAttachment, and a post of type "poll" gives a PollLinkAttachment. With
        // no post at all, the link is treated as external.
        return when
        {
            space != null -> SpaceLinkAttachment.create(this)
            spacesCollection != null -> CollectionLinkAttachment.create(this)
            bundle != null -> PlanLinkAttachment.create(this)
            post != null && post.type == "poll" -> PollLinkAttachment.create(this)
            post != null && post.type.isEqualAny("event", "event_page") -> EventLinkAttachment.create(this)
            post != null -> InternalLinkAttachment.create(this)
            else -> ExternalLinkAttachment.create(this)
        }
    }

    /**
     * Empty when the url is blank, even if post, space or bundle are set.
     */
    override fun isEmpty(): Boolean = url.isBlank()
}
