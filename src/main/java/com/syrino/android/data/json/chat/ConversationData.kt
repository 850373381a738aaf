/*
 * Holds one chat conversation as Gson reads it, with its members and last message. It changes in
 * place in two ways: copyFrom overwrites it with a newer copy, and updateFromRealtime moves the
 * last message forward when a new one arrives.
 */
package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.chat.data.ConversationType

/**
 * A chat conversation with its members and last message.
 */
class ConversationData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("title")
    var title: String = ""

    /**
     * Nullable, and null when the payload has no type key.
     */
    @SerializedName("type")
    var type: ConversationType? = null

    @SerializedName("avatar_urls")
    var avatarUrls: List<String> = ArrayList()

    @SerializedName("users")
    var users: List<PersonThinData> = ArrayList()

    @SerializedName("other_user_ids")
    var otherUserIds: List<Long> = ArrayList()

    @SerializedName("member_count")
    var memberCount: Int = 0

    @SerializedName("channel_name")
    var channelName: String = ""

    @SerializedName("unread_message_count")
    var unreadMessageCount: Int = 0

    @SerializedName("is_muted")
    var isMuted: Boolean = false

    @SerializedName("created_at")
    var createdAt: String = ""

    @SerializedName("updated_at")
    var updatedAt: String = ""

    @SerializedName("last_message_at")
    var lastMessageAt: String = ""

    @SerializedName("last_message_age_in_seconds")
    var lastMessageAgeInSeconds: Long = 0L

    /**
     * Defaults to an empty ChatMessageData, whose id of -1 makes it report empty, so a
     * conversation without messages never holds null here.
     */
    @SerializedName("last_message")
    var lastMessage: ChatMessageData = ChatMessageData()

    /**
     * Takes every field of the other conversation.
     */
    fun copyFrom(other: ConversationData)
    {
        // The lists and the last message are assigned as references, so afterwards both
        // conversations share those objects.
        id = other.id
        title = other.title
        type = other.type
        avatarUrls = other.avatarUrls
        users = other.users
        otherUserIds = other.otherUserIds
        memberCount = other.memberCount
        channelName = other.channelName
        unreadMessageCount = other.unreadMessageCount
        isMuted = other.isMuted
        createdAt = other.createdAt
        updatedAt = other.updatedAt
        lastMessageAt = other.lastMessageAt
        lastMessageAgeInSeconds = other.lastMessageAgeInSeconds
        lastMessage = other.lastMessage
    }

    /**
     * A new message arrived: it becomes the last one.
     */
    fun updateFromRealtime(message: ChatMessageData?)
    {
        if (message == null) return
        lastMessage = message
        lastMessageAt = message.createdAt
        // The age is set to 0 because this message is now the newest; lastMessageAt takes the
        // message's own createdAt string.
        lastMessageAgeInSeconds = 0L
    }

    override fun isEmpty(): Boolean = id < 0L
}
