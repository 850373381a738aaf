/*
 * Holds the fields every space response shares, read by Gson from the annotated keys, and is the
 * base that ownable spaces and networks extend. Ids default to -1, so a space whose id never
 * arrived counts as empty.
 */
package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.ThemeData

/**
 * The fields every kind of space (network, flex space, live space) shares.
 */
open class SpaceData : JsonData()
{
    @SerializedName("id")
    @JvmField
    var id: Long = -1L

    /** "Network", "FlexSpace" or "LiveSpace". */
    @SerializedName("type")
    @JvmField
    var type: String = ""

    @SerializedName("name")
    @JvmField
    var name: String = ""

    @SerializedName("description")
    @JvmField
    var description: String = ""

    @SerializedName("creator_id")
    @JvmField
    var creatorId: Long = -1L

    /**
     * Timestamps stay as the server's strings; nothing here parses them.
     */
    @SerializedName("created_at")
    @JvmField
    var createdAt: String = ""

    @SerializedName("updated_at")
    @JvmField
    var updatedAt: String = ""

    @SerializedName("last_activity_at")
    @JvmField
    var lastActivityAt: String = ""

    @SerializedName("avatar_image_url")
    @JvmField
    var avatarImageUrl: String = ""

    @SerializedName("theme")
    @JvmField
    var theme: ThemeData = ThemeData()

    override fun isEmpty(): Boolean = id < 0L
}
