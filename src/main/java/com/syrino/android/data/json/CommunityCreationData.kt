package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.NetworkData

/**
 * A newly created community and its first user, the host.
 */
class CommunityCreationData : JsonData()
{
    @SerializedName("community")
    var community: NetworkData = NetworkData()

    @SerializedName("user")
    var user: UserData = UserData()

    override fun isEmpty(): Boolean = community.isEmpty()
}
