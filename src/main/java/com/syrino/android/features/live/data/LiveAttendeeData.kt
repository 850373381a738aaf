/*
 * One attendee of a live space as read from JSON: the space and attendee ids, the role string and
 * the user. The role methods compare against LiveBroadcastRole values, and getId falls back to the
 * user's id when no attendee id is present.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.live.constants.LiveBroadcastRole
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

open class LiveAttendeeData : JsonData() {
    @SerializedName("space_id")
    @JvmField
    var spaceId = -1L

    @SerializedName("id")
    @JvmField
    var attendeeId = -1L

    @SerializedName("role")
    @JvmField
    var role = ""

    @SerializedName("user")
    @JvmField
    var user = PersonThinData()

    companion object {
        @JvmStatic
        fun createFromPerson(
            person: PersonThinData
        ): LiveAttendeeData {
            // Leaves spaceId and attendeeId at -1, so the result reports isEmpty() true and
            // getId() returns the person's id.
            val data = LiveAttendeeData()
            data.user = person
            data.role = person.role
            return data
        }
    }

    override fun isEmpty(): Boolean =
         spaceId <= -1L

    /**
     * Prefers attendeeId and uses user.id when attendeeId is -1 or lower. For example, attendeeId
     * = -1 with user.id = 42 returns 42, while attendeeId = 7 returns 7.
     */
    fun getId(): Long {
        return if (attendeeId <= -1L) {
            user.id
        } else {
            attendeeId
        }
    }

    fun isInvitee(): Boolean {
        return role == LiveBroadcastRole.INVITEE.value
    }

    fun isSpeaker(): Boolean {
        // "host" also counts as a speaker.
        return role.isEqualAny(LiveBroadcastRole.SPEAKER.value, "host")
    }
}
