package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The ids of the posts the user has saved.
 */
class SavedPostsData : JsonData()
{
    @SerializedName("saved_post_ids")
    var savedPostIds: List<Long> = ArrayList()

    override fun isEmpty(): Boolean = savedPostIds.isEmpty()
}
