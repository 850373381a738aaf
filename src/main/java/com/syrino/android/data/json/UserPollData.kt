/*
 * Records which choices the user picked in one poll post, built either by Gson or from an answer.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The user's answer to one poll.
 */
class UserPollData : JsonData()
{
    @SerializedName("post_id")
    var postId: Long = -1L

    @SerializedName("choice_ids")
    var choiceIds: List<String> = ArrayList()

    /**
     * A postId below 0, the default, marks a record with no post.
     */
    override fun isEmpty(): Boolean = postId < 0L

    companion object
    {
        @JvmStatic
        fun fromAnswerData(postId: Long, answer: AnswerData): UserPollData = UserPollData().apply {
            this.postId = postId
            choiceIds = answer.choiceIds
        }
    }
}
