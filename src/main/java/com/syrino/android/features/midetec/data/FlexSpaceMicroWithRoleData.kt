package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName

/**
 * A space a member belongs to, with their role in it ("host", "moderator" or "member").
 */
class FlexSpaceMicroWithRoleData : FlexSpaceMicroData() {
    @SerializedName("role") var role: String = ""
    @SerializedName("collection_id") var collectionId: Long = -1L
}
