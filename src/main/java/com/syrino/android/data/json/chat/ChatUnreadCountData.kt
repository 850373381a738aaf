package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The unread counts after a chat change.
 */
class ChatUnreadCountData : JsonData()
{
    @SerializedName("conversation_id")
    var conversationId: Long = -1L

    @SerializedName("unread_conversation_message_count")
    var unreadConversationMessageCount: Int = 0

    override fun isEmpty(): Boolean = conversationId < 0L
}
