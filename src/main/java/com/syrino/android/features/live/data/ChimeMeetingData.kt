package com.syrino.android.features.live.data

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.CameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.session.Attendee
import com.amazonaws.services.chime.sdk.meetings.session.CreateAttendeeResponse
import com.amazonaws.services.chime.sdk.meetings.session.CreateMeetingResponse
import com.amazonaws.services.chime.sdk.meetings.session.Meeting
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.features.live.constants.LiveBroadcastRole

/**
 * The server's answer to joining a live broadcast: the Chime meeting (its ids, media region and
 * placement) and this member's attendee (ids and join token), from which the session is built.
 */
class ChimeMeetingData() : JsonData() {

    /**
     * A speaker's join as the ready-to-go screen hands it on: the join info the server gave, if any
     * yet, and the camera the speaker goes live with.
     */
    constructor(attendeeJoinInfo: ChimeMeetingData?, cameraCaptureSource: CameraCaptureSource?) : this() {
        attendeeJoinInfo?.let {
            meetingId = it.meetingId
            externalMeetingId = it.externalMeetingId
            chimeSdk = it.chimeSdk
            externalId = it.externalId
            externalUserId = it.externalUserId
            token = it.token
            role = it.role
            attendeeId = it.attendeeId
        }
        this.cameraCaptureSource = cameraCaptureSource
    }

    /** The local camera a speaker joins with; never sent by the server. */
    @Transient
    var cameraCaptureSource: CameraCaptureSource? = null

    @SerializedName("meeting_id")
    var meetingId = ""

    @SerializedName("external_meeting_id")
    var externalMeetingId = ""

    @SerializedName("chime_sdk")
    var chimeSdk = ChimeSdkData()

    @SerializedName("attendee_id")
    var externalId = ""

    @SerializedName("external_user_id")
    var externalUserId = ""

    @SerializedName("join_token")
    var token = ""

    /** The role the join was granted ("speaker" or "viewer"). */
    @SerializedName("role")
    var role = ""

    val isSpeaker: Boolean
        get() = role == LiveBroadcastRole.SPEAKER.value

    /** This member's entry among the live space's attendees (what promotions and leaving name). */
    @SerializedName("live_attendee_id")
    var attendeeId = -1L

    val meetingResponse: CreateMeetingResponse
        get() = CreateMeetingResponse(Meeting(externalMeetingId, chimeSdk.mediaPlacement, chimeSdk.mediaRegion, meetingId))

    val attendeeResponse: CreateAttendeeResponse
        get() = CreateAttendeeResponse(Attendee(externalId, externalUserId, token))

    val configuration: MeetingSessionConfiguration
        get() = MeetingSessionConfiguration(meetingResponse, attendeeResponse)

    override fun isEmpty(): Boolean = meetingId.isBlank()
}
