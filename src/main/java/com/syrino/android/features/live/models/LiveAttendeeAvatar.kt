/*
 * Builds avatars for live broadcast attendees from either an attendee record or a video attendee
 * update, and derives role checks from the role string. Both factories copy the person, role and
 * id and set the tracking mode, which is presence only by default, and whether a close icon shows.
 * The update-based factory assembles a PersonThinData from the update's separate name and avatar
 * fields.
 */
package com.syrino.android.features.live.models

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData

class LiveAttendeeAvatar: Avatar()
{
    companion object{
        @JvmStatic
        @JvmOverloads
        fun create(
            attendee: LiveAttendeeData,
            trackingMode: UpdateTrackingMode = UpdateTrackingMode.PRESENCE_ONLY,
            showCloseIcon: Boolean = false
        ): LiveAttendeeAvatar = LiveAttendeeAvatar().apply {
            person = attendee.user
            role = attendee.role
            id = attendee.getId()
            updateTrackingMode = trackingMode
            this.showCloseIcon = showCloseIcon
        }

        @JvmStatic
        @JvmOverloads
        fun create(
            data: LiveVideoAttendeeUpdateData,
            trackingMode: UpdateTrackingMode = UpdateTrackingMode.PRESENCE_ONLY,
            showCloseIcon: Boolean = false
        ): LiveAttendeeAvatar =
            LiveAttendeeAvatar().apply {
                person = PersonThinData().apply {
                    id = data.attendeeId
                    firstName = data.userFirstName
                    lastName = data.userLastName
                    // trim drops the joining space when one name part is empty. For example, first
                    // "A" and last "" give "A" instead of "A ".
                    fullName = "${data.userFirstName} ${data.userLastName}".trim()
                    avatarUrl = data.userAvatarUrl
                }
                role = data.attendeeRole
                id = data.attendeeId
                updateTrackingMode = trackingMode
                this.showCloseIcon = showCloseIcon
            }
    }

    var role: String = LiveBroadcastRole.VIEWER.value
    val isInvitee: Boolean get() = role == LiveBroadcastRole.INVITEE.value
    /**
     * isHost follows isSpeaker, so both the speaker role and the literal "host" count as host.
     */
    override val isHost: Boolean get() = isSpeaker
    val isSpeaker: Boolean get() = role.isEqualAny(LiveBroadcastRole.SPEAKER.value, "host")
    /**
     * An empty role counts as viewer, and so does the default value of role.
     */
    val isViewer: Boolean get() = role.isEmpty() || role == LiveBroadcastRole.VIEWER.value
}
