package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.parseAsISO8601

/**
 * One chat message.
 */
class ChatMessageData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1L

    /** "text", "emoji", "image", "video", "link" or "file". */
    @SerializedName("type")
    var type: String = ""

    @SerializedName("html_text")
    var htmlText: String = ""

    @SerializedName("link")
    var link: String = ""

    @SerializedName("file_name")
    var fileName: String = ""

    @SerializedName("thumbnail_url")
    var thumbnailUrl: String = ""

    @SerializedName("user")
    var user: PersonThinData = PersonThinData()

    @SerializedName("created_at")
    var createdAt: String = ""

    val isCurrentUser: Boolean
        get() = user.isCurrentUser

    /** Seconds since the epoch when the message was sent. */
    val createdAtEpoch: Long
        get() = if (createdAt.isBlank()) 0L else createdAt.parseAsISO8601().toEpochSecond()

    /** How long ago the message was sent, in seconds of server time. */
    val ageInSeconds: Long
        get() = TimeKeeper.getInstance().getServerTimeMillis() / 1000L - createdAtEpoch

    fun getCreatorId(): Long = user.id

    override fun isEmpty(): Boolean = id < 0L
}
