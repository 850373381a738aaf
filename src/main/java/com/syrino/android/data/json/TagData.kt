package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The space a post, event or search result is tagged with, as the server sends it.
 */
class TagData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("name")
    var name: String = ""

    /** The space type, "Network" or "FlexSpace". */
    @SerializedName("type")
    var type: String = ""

    @SerializedName("privacy")
    var privacy: String = ""

    @SerializedName("avatar_url")
    var avatarUrl: String = ""

    @SerializedName("theme")
    var theme: ThemeData = ThemeData()

    @SerializedName("can_create_content")
    var canCreateContent: Boolean = false

    /** The post types members may create in the space; empty allows every type. */
    @SerializedName("post_types")
    var postTypes: List<String> = ArrayList()

    @SerializedName("enabled_features")
    var enabledFeatures: Map<String, Boolean> = HashMap()

    override fun isEmpty(): Boolean = id < 0L
}
