package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A chat message that was deleted.
 */
class ChatRemovedData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1L

    override fun isEmpty(): Boolean = id < 0L
}
