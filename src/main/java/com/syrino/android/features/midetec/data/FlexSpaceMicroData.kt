package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The least of a space that a list of spaces needs: its id, name and avatar.
 */
open class FlexSpaceMicroData : JsonData() {
    @SerializedName("id") var id: Long = -1L
    @SerializedName("name") var name: String = ""
    @SerializedName("avatar_url") var avatarUrl: String = ""

    override fun isEmpty(): Boolean = id < 0
}
