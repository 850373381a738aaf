/*
 * Holds one ambassador level as parsed from JSON; each field keeps its default when the server
 * omits its key.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One ambassador level of a network, reached by referring members.
 */
class AmbassadorLevelData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("name")
    var name: String = ""

    @SerializedName("reward")
    var reward: String? = null

    @SerializedName("minimum_referral")
    var minimumReferral: Int = 0

    @SerializedName("background_color")
    var backgroundColor: String = ""

    @SerializedName("header_image_url")
    var headerImageUrl: String = ""

    @SerializedName("medal_image_url")
    var medalImageUrl: String = ""

    @SerializedName("image_url")
    var imageUrl: String = ""

    /**
     * A level parsed without an id keeps the -1 default and so counts as empty.
     */
    override fun isEmpty(): Boolean = id < 0L
}
