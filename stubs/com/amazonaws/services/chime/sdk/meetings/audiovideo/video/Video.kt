/*
 * Stand-in for the Amazon Chime SDK for Android (live video and audio meetings), which no package
 * registry reachable here serves. A video service is not rebuilt: this keeps the members the app
 * calls and the state they set, so that the app runs without media.
 */
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

enum class VideoPauseState { Unpaused, PausedByUserRequest, PausedForPoorConnection }

enum class VideoScalingType { AspectFill, AspectFit }

/** One video tile: the local camera or one remote attendee's video (content share ids end in #content). */
data class VideoTileState(
    val tileId: Int,
    val attendeeId: String,
    val videoStreamContentWidth: Int,
    val videoStreamContentHeight: Int,
    val pauseState: VideoPauseState,
    val isLocalTile: Boolean
) {
    val isContent: Boolean get() = attendeeId.endsWith(CONTENT_SUFFIX)

    companion object { const val CONTENT_SUFFIX = "#content" }
}

interface VideoTileObserver {
    fun onVideoTileAdded(tileState: VideoTileState)
    fun onVideoTileRemoved(tileState: VideoTileState)
    fun onVideoTilePaused(tileState: VideoTileState)
    fun onVideoTileResumed(tileState: VideoTileState)
    fun onVideoTileSizeChanged(tileState: VideoTileState)
}

data class RemoteVideoSource(val attendeeId: String)

/** Receives the frames of a video source. */
interface VideoSink

interface VideoSource {
    fun addVideoSink(sink: VideoSink)
    fun removeVideoSink(sink: VideoSink)
}

interface VideoRenderView : VideoSink {
    fun init(eglCoreFactory: EglCoreFactory)
    fun release()
}

/** A view that shows one tile's video; the stand-in has no frames to draw. */
open class DefaultVideoRenderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : SurfaceView(context, attrs), VideoRenderView {
    var logger: Logger? = null
    var mirror: Boolean = false
    var scalingType: VideoScalingType = VideoScalingType.AspectFill
    var eglCoreFactory: EglCoreFactory? = null
        private set

    override fun init(eglCoreFactory: EglCoreFactory) { this.eglCoreFactory = eglCoreFactory }

    override fun release() { eglCoreFactory = null }
}
