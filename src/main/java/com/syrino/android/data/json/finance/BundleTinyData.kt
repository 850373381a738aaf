package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The smallest form of a bundle (a plan offer): its id, name and avatars.
 */
open class BundleTinyData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("name")
    var name: String = ""

    /** True for bundles of another network (external_single or external_multiple). */
    @SerializedName("external")
    var external: Boolean = false

    @SerializedName("avatar_urls")
    var avatarUrls: List<String> = ArrayList()

    override fun isEmpty(): Boolean = id < 0L
}
