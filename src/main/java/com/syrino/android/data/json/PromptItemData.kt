package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.live.data.LiveSpaceData

/**
 * One entry of a prompt that shows several things, such as the live spaces on now.
 */
class PromptItemData : JsonData()
{
    @SerializedName("live_space")
    var liveSpace: LiveSpaceData = LiveSpaceData()

    override fun isEmpty(): Boolean = liveSpace.isEmpty()
}
