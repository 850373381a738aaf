package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment

/**
 * A post (article, tip, poll, event, introduction, lesson) as the server sends it.
 */
open class PostData : JsonData()
{
    @SerializedName("id")
    @JvmField
    var id: Long = -1L

    /** The post type, such as "article", "tip", "poll", "event" or "introduction". */
    @SerializedName("type")
    @JvmField
    var type: String = ""

    @SerializedName("title")
    @JvmField
    var title: String = ""

    @SerializedName("text")
    @JvmField
    var text: String = ""

    /** The post's text without its HTML markup. */
    val simpleText: String
        get() = androidx.core.text.HtmlCompat.fromHtml(text, androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim()

    @SerializedName("link")
    @JvmField
    var link: String = ""

    @SerializedName("location")
    @JvmField
    var location: String = ""

    /** "posted", "processing" or "draft". */
    @SerializedName("status")
    @JvmField
    var status: String = ""

    @SerializedName("created_at")
    @JvmField
    var createdAt: String = ""

    @SerializedName("last_edited_at")
    @JvmField
    var lastEditedAt: String = ""

    @SerializedName("predicted_completion_time")
    @JvmField
    var predictedCompletionTime: String = ""

    @SerializedName("creator")
    @JvmField
    var creator: MemberData = MemberData()

    @SerializedName("attributed_user")
    @JvmField
    var attributedUser: MemberData = MemberData()

    @SerializedName("attribution_display_name")
    @JvmField
    var attributionDisplayName: String = ""

    @SerializedName("tags")
    @JvmField
    var tags: List<TagData> = ArrayList()

    @SerializedName("main_image_id")
    @JvmField
    var mainImageId: Long = -1L

    @SerializedName("main_image_url")
    @JvmField
    var mainImageUrl: String = ""

    @SerializedName("main_image_aspect_ratio")
    @JvmField
    var mainImageAspectRatio: Float = 0f

    @SerializedName("is_video")
    @JvmField
    var isVideo: Boolean = false

    @SerializedName("main_video_external_asset_id")
    @JvmField
    var mainVideoExternalAssetId: Long = -1L

    /** The tracking id of the video whose end completes this lesson. */
    @SerializedName("trigger_complete_video_id")
    @JvmField
    var triggerCompleteVideoId: Int = -1

    @SerializedName("comment_count")
    @JvmField
    var commentCount: Int = 0

    @SerializedName("root_comment_count")
    @JvmField
    var rootCommentCount: Int = 0

    @SerializedName("cheer_count")
    @JvmField
    var cheerCount: Int = 0

    @SerializedName("comments_enabled")
    @JvmField
    var commentsEnabled: Boolean = true

    @SerializedName("poll_type")
    @JvmField
    var pollType: String = ""

    /** The members a post is attributed to (a lesson's instructors): how many, their avatars, the first one's id. */
    @SerializedName("attributed_user_count")
    @JvmField
    var attributedUserCount: Int = 0

    @SerializedName("attributed_user_avatar_urls")
    @JvmField
    var attributedUserAvatarUrls: List<String> = ArrayList()

    @SerializedName("attributed_user_id")
    @JvmField
    var attributedUserId: Long = -1L

    /** The attribution line with its counts (e.g. "Ada King and 2 others"). */
    @SerializedName("attribution_display_name_with_counts")
    @JvmField
    var attributionDisplayNameWithCounts: String = ""

    /** What completes a course lesson: "visited", "button" or "video". */
    @SerializedName("completion_criteria")
    @JvmField
    var completionCriteria: String = ""

    /** A poll whose answerers are shown to everyone. */
    @SerializedName("answers_public")
    @JvmField
    var areAnswersPublic: Boolean = false

    @SerializedName("choices")
    @JvmField
    var choices: List<ChoiceData> = ArrayList()

    @SerializedName("prompt_type")
    @JvmField
    var promptType: String = ""

    @SerializedName("files")
    @JvmField
    var files: List<AssetData> = ArrayList()

    @SerializedName("embedded_link")
    @JvmField
    var embeddedLink: EmbeddedLinkData = EmbeddedLinkData()

    /** For an event post, the event's details. */
    @SerializedName("event")
    @JvmField
    var eventData: EventData? = null

    /**
     * The event of an event post: the nested event, or this post itself when it was read as one.
     */
    val event: EventData
        get() = eventData ?: this as? EventData ?: EventData()

    /**
     * The network or space the post lives in, or an empty tag.
     */
    val spaceTag: Tag
        get() = tags.firstOrNull { it.type.isEqualAny("Network", "FlexSpace") }
            ?.let { Tag.create(it) } ?: Tag.create()

    /**
     * One attachment only: the video first (its main image is its thumbnail), then the main image, a file, the embedded link.
     */
    fun toAttachment(): BaseAttachment = when
    {
        isVideo && mainVideoExternalAssetId > -1 -> toFeedCard().let { VideoAttachment.create(it.getVideoAsAsset(), it.getMainImageAsAsset()) }
        mainImageUrl.isNotBlank() -> ImageAttachment.create(this)
        files.isNotEmpty() -> FileAttachment.create(files.first())
        embeddedLink.isNotEmpty() -> embeddedLink.toAttachment()
        else -> EmptyAttachment()
    }

    fun toFeedCard(): PostCard = PostCard.create(this)

    override fun isEmpty(): Boolean = id < 0L
}
