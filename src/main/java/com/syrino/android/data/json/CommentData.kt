package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A comment on a post, or a reply to a comment.
 */
class CommentData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1L

    /** The post the comment belongs to. */
    @SerializedName("post_id")
    var postId: Long = -1L

    /** The comment this one replies to, or -1 for a root comment. */
    @SerializedName("reply_to_id")
    var replyToId: Long = -1L

    @SerializedName("text")
    var text: String = ""

    @SerializedName("link")
    var link: String = ""

    @SerializedName("user")
    var user: MemberData = MemberData()

    @SerializedName("created_at")
    var createdAt: String = ""

    @SerializedName("cheer_count")
    var cheerCount: Int = 0

    @SerializedName("reply_count")
    var replyCount: Int = 0

    @SerializedName("latest_replies")
    var latestReplies: List<CommentData> = ArrayList()

    @SerializedName("image_id")
    var imageId: Long = -1L

    @SerializedName("image_url")
    var imageUrl: String = ""

    @SerializedName("files")
    var files: MutableList<AssetData> = ArrayList()

    @SerializedName("embedded_link")
    var embeddedLink: EmbeddedLinkData = EmbeddedLinkData()

    fun hasParent(): Boolean = replyToId > -1L

    override fun isEmpty(): Boolean = id < 0L
}
