/*
 * Stand-in for the Amazon Chime SDK for Android (live video and audio meetings), which no package
 * registry reachable here serves. A video service is not rebuilt: this keeps the members the app
 * calls and the state they set, so that the app runs without media.
 */
package com.amazonaws.services.chime.sdk.meetings.audiovideo

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.RemoteVideoSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoPauseState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.device.DeviceChangeObserver
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.realtime.RealtimeObserver
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionCredentials
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatus
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatusCode

data class AttendeeInfo(val attendeeId: String, val externalUserId: String)

interface AudioVideoObserver {
    fun onAudioSessionStartedConnecting(reconnecting: Boolean)
    fun onAudioSessionStarted(reconnecting: Boolean)
    fun onAudioSessionDropped()
    fun onAudioSessionStopped(sessionStatus: MeetingSessionStatus)
    fun onAudioSessionCancelledReconnect()
    fun onConnectionRecovered()
    fun onConnectionBecamePoor()
    fun onVideoSessionStartedConnecting()
    fun onVideoSessionStarted(sessionStatus: MeetingSessionStatus)
    fun onVideoSessionStopped(sessionStatus: MeetingSessionStatus)
    fun onCameraSendAvailabilityUpdated(available: Boolean)
    fun onRemoteVideoSourceAvailable(sources: List<RemoteVideoSource>)
    fun onRemoteVideoSourceUnavailable(sources: List<RemoteVideoSource>)
}

interface PrimaryMeetingPromotionObserver {
    fun onPrimaryMeetingPromotion(status: MeetingSessionStatus) {}
}

interface AudioVideoFacade {
    fun start()
    fun stop()
    fun startLocalVideo(source: VideoSource)
    fun stopLocalVideo()
    fun startRemoteVideo()
    fun stopRemoteVideo()
    fun realtimeLocalMute(): Boolean
    fun realtimeLocalUnmute(): Boolean
    fun bindVideoView(videoView: VideoRenderView, tileId: Int)
    fun unbindVideoView(tileId: Int)
    fun chooseAudioDevice(mediaDevice: MediaDevice)
    fun promoteToPrimaryMeeting(credentials: MeetingSessionCredentials, observer: PrimaryMeetingPromotionObserver)
    fun demoteFromPrimaryMeeting()
    fun switchCamera()
    fun addAudioVideoObserver(observer: AudioVideoObserver)
    fun removeAudioVideoObserver(observer: AudioVideoObserver)
    fun addVideoTileObserver(observer: VideoTileObserver)
    fun removeVideoTileObserver(observer: VideoTileObserver)
    fun addDeviceChangeObserver(observer: DeviceChangeObserver)
    fun removeDeviceChangeObserver(observer: DeviceChangeObserver)
    fun addRealtimeObserver(observer: RealtimeObserver)
    fun removeRealtimeObserver(observer: RealtimeObserver)
}

/**
 * One attendee's session with no media server: it tells the observers that audio, remote video and
 * the local video tile have started, keeps the mute state and the bound views, and nobody else ever
 * joins. Stopping is silent: the caller asked for it and removes its observers next.
 */
class DefaultAudioVideoFacade(private val configuration: MeetingSessionConfiguration) : AudioVideoFacade {
    private val audioVideoObservers = LinkedHashSet<AudioVideoObserver>()
    private val tileObservers = LinkedHashSet<VideoTileObserver>()
    private val deviceObservers = LinkedHashSet<DeviceChangeObserver>()
    private val realtimeObservers = LinkedHashSet<RealtimeObserver>()
    private val boundViews = HashMap<Int, VideoRenderView>()
    private var localTile: VideoTileState? = null
    var isStarted = false
        private set
    var isMuted = false
        private set
    var audioDevice: MediaDevice? = null
        private set
    var isPrimaryMeetingPromoted = false
        private set

    override fun start() {
        if (isStarted) return
        isStarted = true
        // Both audio callbacks come synchronously inside start here, in this order; the Chime SDK
        // reports them later, as its connection to the media service proceeds.
        audioVideoObservers.toList().forEach { it.onAudioSessionStartedConnecting(false) }
        audioVideoObservers.toList().forEach { it.onAudioSessionStarted(false) }
    }

    override fun stop() {
        stopLocalVideo()
        isStarted = false
    }

    override fun startLocalVideo(source: VideoSource) {
        if (localTile != null) return
        val tile = VideoTileState(LOCAL_TILE_ID, configuration.credentials.attendeeId, 0, 0, VideoPauseState.Unpaused, true)
        localTile = tile
        tileObservers.toList().forEach { it.onVideoTileAdded(tile) }
    }

    /**
     * This only forgets the local tile and its bound view; tile observers get no
     * onVideoTileRemoved here, unlike the Chime SDK, which reports the local tile's removal.
     */
    override fun stopLocalVideo() {
        val tile = localTile ?: return
        localTile = null
        boundViews.remove(tile.tileId)
    }

    override fun startRemoteVideo() {
        audioVideoObservers.toList().forEach { it.onVideoSessionStarted(MeetingSessionStatus(MeetingSessionStatusCode.OK)) }
    }

    /**
     * Empty here, since remote video never runs; the Chime SDK stops receiving remote video on
     * this call.
     */
    override fun stopRemoteVideo() {}

    override fun realtimeLocalMute(): Boolean {
        isMuted = true
        return isStarted
    }

    override fun realtimeLocalUnmute(): Boolean {
        isMuted = false
        return isStarted
    }

    override fun bindVideoView(videoView: VideoRenderView, tileId: Int) { boundViews[tileId] = videoView }
    override fun unbindVideoView(tileId: Int) { boundViews.remove(tileId) }
    fun boundVideoView(tileId: Int): VideoRenderView? = boundViews[tileId]

    override fun chooseAudioDevice(mediaDevice: MediaDevice) { audioDevice = mediaDevice }

    override fun promoteToPrimaryMeeting(credentials: MeetingSessionCredentials, observer: PrimaryMeetingPromotionObserver) {
        isPrimaryMeetingPromoted = true
        observer.onPrimaryMeetingPromotion(MeetingSessionStatus(MeetingSessionStatusCode.OK))
    }

    /** The session's own camera turns between front and back (nothing is captured here). */
    var isUsingFrontCamera = true
        private set

    override fun switchCamera() {
        isUsingFrontCamera = !isUsingFrontCamera
    }

    /** Leaves the primary meeting again (a speaker back to viewer). */
    override fun demoteFromPrimaryMeeting() {
        isPrimaryMeetingPromoted = false
    }

    override fun addAudioVideoObserver(observer: AudioVideoObserver) { audioVideoObservers.add(observer) }
    override fun removeAudioVideoObserver(observer: AudioVideoObserver) { audioVideoObservers.remove(observer) }
    override fun addVideoTileObserver(observer: VideoTileObserver) { tileObservers.add(observer) }
    override fun removeVideoTileObserver(observer: VideoTileObserver) { tileObservers.remove(observer) }
    override fun addDeviceChangeObserver(observer: DeviceChangeObserver) { deviceObservers.add(observer) }
    override fun removeDeviceChangeObserver(observer: DeviceChangeObserver) { deviceObservers.remove(observer) }
    override fun addRealtimeObserver(observer: RealtimeObserver) { realtimeObservers.add(observer) }
    override fun removeRealtimeObserver(observer: RealtimeObserver) { realtimeObservers.remove(observer) }

    private companion object { const val LOCAL_TILE_ID = 1 }
}
