package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.features.midetec.data.FlexSpaceData

/**
 * One item of a feed: a post, a space or a set of prompts, with the story told about it.
 */
class FeedData : JsonData(), Cloneable
{
    @SerializedName("id")
    var id: String = ""

    /** What the item shows: "post", "space" or "prompt". */
    @SerializedName("type")
    var type: String = ""

    /** The feed position the next page starts after. */
    @SerializedName("position")
    var position: Long = -1L

    @SerializedName("action_at")
    var actionAt: String = ""

    @SerializedName("story")
    var story: String = ""

    @SerializedName("post")
    var post: PostData = PostData()

    @SerializedName("flex_space")
    var flexSpace: FlexSpaceData? = null

    @SerializedName("prompts")
    var prompts: List<PromptData> = ArrayList()

    /**
     * The space the item shows, or [Space.EMPTY] for items that are not a space.
     */
    val space: Space
        get() = flexSpace?.let { FlexSpaceImpl(it) } ?: Space.EMPTY

    val firstPrompt: PromptData
        get() = prompts.firstOrNull() ?: PromptData()

    public override fun clone(): FeedData = super.clone() as FeedData

    override fun isEmpty(): Boolean = id.isBlank() && post.isEmpty()

    companion object
    {
        @JvmStatic
        fun fromPostData(post: PostData): FeedData = FeedData().apply {
            id = post.id.toString()
            this.post = post
        }
    }
}
