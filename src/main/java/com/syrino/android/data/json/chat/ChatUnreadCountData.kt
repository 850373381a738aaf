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

    /** The type of the space the conversation belongs to, such as "FlexSpace". */
    @SerializedName("space_type")
    var spaceType: String = ""

    @SerializedName("unread_conversation_message_count")
    var unreadConversationMessageCount: Int = 0

    override fun isEmpty(): Boolean = conversationId < 0L
}
