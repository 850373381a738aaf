/*
 * Holds one in-app notification as Gson fills it, exposed to Java as plain fields.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One in-app notification.
 */
class NotificationData : JsonData()
{
    @SerializedName("id")
    @JvmField
    var id: Long = -1L

    /** HTML. */
    @SerializedName("text")
    @JvmField
    var text: String = ""

    @SerializedName("avatar_url")
    @JvmField
    var avatarUrl: String = ""

    /**
     * Kept as the server's string; nothing here parses it.
     */
    @SerializedName("last_activity_at")
    @JvmField
    var lastActivityAt: String = ""

    @SerializedName("is_read")
    @JvmField
    var isRead: Boolean = false

    /** The deep link the notification opens. */
    @SerializedName("link")
    @JvmField
    var link: String = ""

    /**
     * A negative id, the default -1, marks a notification that was not sent.
     */
    override fun isEmpty(): Boolean = id < 0L
}
