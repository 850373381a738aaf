/*
 * Stand-in for the Amazon Chime SDK for Android (live video and audio meetings), which no package
 * registry reachable here serves. A video service is not rebuilt: this keeps the members the app
 * calls and the state they set, so that the app runs without media.
 */
package com.amazonaws.services.chime.sdk.meetings.session

import android.content.Context
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade
import com.amazonaws.services.chime.sdk.meetings.audiovideo.DefaultAudioVideoFacade
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

enum class MeetingSessionStatusCode {
    OK, Left, AudioCallEnded, AudioDisconnected, AudioServiceUnavailable, NetworkBecamePoor,
    VideoServiceFailed, VideoAtCapacityViewOnly
}

data class MeetingSessionStatus(val statusCode: MeetingSessionStatusCode?)

data class MeetingSessionCredentials(val attendeeId: String, val externalUserId: String?, val joinToken: String)

data class MediaPlacement(
    val audioFallbackUrl: String,
    val audioHostUrl: String,
    val signalingUrl: String,
    val turnControlUrl: String,
    val eventIngestionUrl: String? = null
)

data class Meeting(val externalMeetingId: String?, val mediaPlacement: MediaPlacement, val mediaRegion: String, val meetingId: String)

data class CreateMeetingResponse(val Meeting: Meeting)

data class Attendee(val attendeeId: String, val externalUserId: String, val joinToken: String)

data class CreateAttendeeResponse(val Attendee: Attendee)

/** What a session needs to join: the meeting from the create-meeting answer and this attendee's credentials. */
data class MeetingSessionConfiguration(
    val meetingId: String,
    val externalMeetingId: String?,
    val credentials: MeetingSessionCredentials,
    val urls: MediaPlacement,
    val mediaRegion: String
) {
    constructor(createMeetingResponse: CreateMeetingResponse, createAttendeeResponse: CreateAttendeeResponse) : this(
        createMeetingResponse.Meeting.meetingId,
        createMeetingResponse.Meeting.externalMeetingId,
        MeetingSessionCredentials(
            createAttendeeResponse.Attendee.attendeeId,
            createAttendeeResponse.Attendee.externalUserId,
            createAttendeeResponse.Attendee.joinToken
        ),
        createMeetingResponse.Meeting.mediaPlacement,
        createMeetingResponse.Meeting.mediaRegion
    )
}

class DefaultMeetingSession(
    val configuration: MeetingSessionConfiguration,
    val logger: Logger,
    context: Context,
    eglCoreFactory: EglCoreFactory
) {
    val audioVideo: AudioVideoFacade = DefaultAudioVideoFacade(configuration)
}
