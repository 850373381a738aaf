package com.syrino.android.features.midetec.api

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.features.midetec.data.FlexSpaceTinyData

/**
 * A collection of the network's spaces, as the drawer lists it: its name and place, its spaces
 * loaded so far, and how many spaces it holds and the user joined.
 */
class FlexSpaceCollection : JsonData() {
    @SerializedName("id") var id: Long = -1L
    @SerializedName("name") var name: String = ""
    @SerializedName("position") var position: Int = 0
    @SerializedName("visible_to_members") var isVisibleToMembers: Boolean = false
    @SerializedName("space_count") var spaceCount: Int = 0
    @SerializedName("joined_spaces_count") var joinedSpacesCount: Int = 0
    @SerializedName("spaces") var mideTec: MutableList<FlexSpaceTinyData> = ArrayList()

    val userHasJoinedAnySpace: Boolean get() = joinedSpacesCount > 0

    /** Every space the user joined is among those loaded. */
    val allJoinedSpacesDisplayed: Boolean get() = mideTec.count { it.isMember } >= joinedSpacesCount

    val remainingSpacesLeftToDisplay: Int get() = (spaceCount - mideTec.size).coerceAtLeast(0)

    /** Takes the space out of the collection (at the position, if known); null when it isn't there. */
    fun removeFlexSpace(flexSpaceId: Long, position: Int? = null): FlexSpaceTinyData? {
        val index = position?.takeIf { mideTec.getOrNull(it)?.id == flexSpaceId }
            ?: mideTec.indexOfFirst { it.id == flexSpaceId }
        return if (index >= 0) mideTec.removeAt(index) else null
    }

    override fun isEmpty(): Boolean = id < 0L

    companion object {
        @JvmField
        val EMPTY = FlexSpaceCollection()
    }
}
