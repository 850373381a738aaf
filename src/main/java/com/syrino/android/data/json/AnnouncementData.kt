package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * An announcement sent to the network's members, with the post it points to.
 */
class AnnouncementData : JsonData()
{
    @SerializedName("id")
    @JvmField
    var id: Long = -1L

    /** HTML. */
    @SerializedName("text")
    @JvmField
    var text: String = ""

    @SerializedName("created_at")
    @JvmField
    var createdAt: String = ""

    @SerializedName("creator")
    @JvmField
    var creator: MemberData = MemberData()

    @SerializedName("post")
    @JvmField
    var postData: PostData = PostData()

    override fun isEmpty(): Boolean = id < 0L
}
