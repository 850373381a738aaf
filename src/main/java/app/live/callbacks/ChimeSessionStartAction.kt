/*
 * Builds and starts a Chime meeting session for a live broadcast fragment. It may first refresh
 * the fragment's components. It then creates a DefaultMeetingSession from the meeting and attendee
 * responses and hands it to the speaker adapter. It registers the fragment as video tile,
 * audio-video and device-change observer and starts audio and video. The session is stored on the
 * fragment only at the end.
 */
package app.live.callbacks

import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import java.io.Serializable

class ChimeSessionStartAction(
    private val fragment: LiveBroadcastFragment,
    private val meetingData: ChimeMeetingData,
    private val forceStart: Boolean
) : MNAction, Serializable {
    override fun runThrows() {
        // Components are refreshed only when forced or when the space is already active. Setting
        // resumeUpdateRequested also makes LiveVideoViewConsumer skip its background setup.
        if (forceStart || fragment.liveBroadcast.liveSpace.isActive) {
            fragment.refreshComponents()
            fragment.resumeUpdateRequested = true
        }
        val meetingResponse = meetingData.meetingResponse
        val attendeeResponse = meetingData.attendeeResponse
        val meetingSessionConfiguration = MeetingSessionConfiguration(meetingResponse, attendeeResponse)
        val session = DefaultMeetingSession(
            meetingSessionConfiguration,
            fragment.logger,
            fragment.requireContext(),
            fragment.eglCoreFactory
        )
        fragment.speakerAdapter?.updateMeetingSession(session)
        val audioVideo = session.audioVideo
        audioVideo.addVideoTileObserver(fragment)
        audioVideo.addAudioVideoObserver(fragment)
        audioVideo.addDeviceChangeObserver(fragment)
        audioVideo.start()
        // Speakers publish the camera. Remote video starts for viewers and for everyone in a
        // multi-speaker broadcast, so the lone speaker of a single-speaker broadcast sends video
        // without receiving any.
        if (fragment.liveBroadcast.isSpeaker) {
            audioVideo.startLocalVideo(fragment.cameraCaptureSource)
        }
        if (fragment.liveBroadcast.isMultispeaker || !fragment.liveBroadcast.isSpeaker) {
            audioVideo.startRemoteVideo()
        }
        // Assigned last, so the mute and video-toggle consumers that read fragment.meetingSession
        // do nothing until this action has run.
        fragment.meetingSession = session
    }
}
