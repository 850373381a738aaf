package com.syrino.android.app.realtime.events

import com.google.gson.annotations.SerializedName

/** Payload of the network channel's private chat events. */
class PrivateChatUpdatedData {
    @SerializedName("private_chat")
    var privateChat: Boolean = false

    @SerializedName("individual_private_chat_control")
    var individualPrivateChatControl: Boolean = false

    @SerializedName("user_id")
    var userId: Long = -1L
}
