package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A level the user has reached, with the host's message on collecting its reward.
 */
class AmbassadorCollectRewardData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("host_message")
    var hostMessage: String = ""

    override fun isEmpty(): Boolean = id < 0L
}
