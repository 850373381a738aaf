package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.parseAsISO8601
import kotlin.math.abs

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
    var user: MemberData = MemberData()

    @SerializedName("created_at")
    var createdAt: String = ""

    /** True when the text was cut short; the full message is then fetched by its id. */
    @SerializedName("has_overflow")
    var hasOverflow: Boolean = false

    val isCurrentUser: Boolean
        get() = user.isCurrentUser

    /** Seconds since the epoch when the message was sent. */
    fun getCreatedAtEpoch(): Long = if (createdAt.isBlank()) 0L else createdAt.parseAsISO8601().toEpochSecond()

    @get:JvmName("createdAtEpochValue")
    val createdAtEpoch: Long
        get() = getCreatedAtEpoch()

    /** How long ago the message was sent, in seconds of server time. */
    val ageInSeconds: Long
        get() = TimeKeeper.getInstance().getServerTimeMillis() / 1000L - createdAtEpoch

    fun getCreatorId(): Long = user.id

    /**
     * Whether this message lies too far in time from the other to share its group.
     */
    fun exceedsGapThreshold(other: ChatMessageData): Boolean =
        abs(getCreatedAtEpoch() - other.getCreatedAtEpoch()) > GAP_THRESHOLD_SECONDS

    /**
     * Whether a time separator goes between this message and the other.
     */
    fun exceedsSeparatorThreshold(other: ChatMessageData): Boolean =
        abs(getCreatedAtEpoch() - other.getCreatedAtEpoch()) > AppConfig.chatSeparatorSeconds

    override fun isEmpty(): Boolean = id < 0L

    companion object
    {
        /** Messages of one member further apart than this start a new group. */
        private const val GAP_THRESHOLD_SECONDS = 60L
    }
}
