/*
 * Wraps LiveAttendeeData as a selectable member. Setting the attendee also pushes its user into
 * the base member data. The id, the viewer flag and the avatar are all derived from the current
 * attendee on each read.
 */
package com.syrino.android.features.live.components

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.ui.components.SelectableMemberModel
import kotlin.jvm.JvmStatic

@StabilityInferred(parameters = 0)
class LiveSelectableAttendeeModel : SelectableMemberModel() {

    var attendeeData: LiveAttendeeData = LiveAttendeeData()
        set(value) {
            field = value
            setMemberData(value.user)
        }

    val attendeeId: Long
        get() = attendeeData.getId()

    val isViewer: Boolean
        get() = !attendeeData.isSpeaker() && !attendeeData.isInvitee()

    override val avatar: LiveAttendeeAvatar
        get() = LiveAttendeeAvatar.create(attendeeData, updateTrackingMode)

    companion object {
        @JvmStatic
        fun create(
            attendee: LiveAttendeeData,
            updateTrackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.ALL_STATUS
        ): LiveSelectableAttendeeModel {
            // The tracking mode defaults to ALL_STATUS. The avatar is built on read, so the
            // tracking mode set after attendeeData still applies to it.
            return LiveSelectableAttendeeModel().apply {
                attendeeData = attendee
                this.updateTrackingMode = updateTrackingMode
            }
        }
    }
}
