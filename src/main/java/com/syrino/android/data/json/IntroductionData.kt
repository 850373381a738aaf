/*
 * Holds an introduction, filled by Gson or copied by fromPost from a post's id and text.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A member's introduction, which is a post of type "introduction".
 */
class IntroductionData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("text")
    var text: String = ""

    /**
     * A negative id, the default -1, means no introduction was sent.
     */
    override fun isEmpty(): Boolean = id < 0L

    companion object
    {
        @JvmStatic
        fun fromPost(post: PostData): IntroductionData = IntroductionData().apply {
            id = post.id
            text = post.text
        }
    }
}
