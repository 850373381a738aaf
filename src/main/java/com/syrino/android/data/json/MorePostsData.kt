package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The post that follows one in a course.
 */
class MorePostsData : JsonData()
{
    @SerializedName("next")
    var next: PostData = PostData()

    override fun isEmpty(): Boolean = next.isEmpty()
}
