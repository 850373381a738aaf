/*
 * Stand-in for the Amazon Chime SDK for Android (live video and audio meetings), which no package
 * registry reachable here serves. A video service is not rebuilt: this keeps the members the app
 * calls and the state they set, so that the app runs without media.
 */
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture

import android.content.Context
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSink
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

interface VideoCaptureSource : VideoSource {
    fun start()
    fun stop()
}

interface CameraCaptureSource : VideoCaptureSource {
    var device: MediaDevice?
    var torchEnabled: Boolean
    fun switchCamera()
}

interface SurfaceTextureCaptureSourceFactory

class DefaultSurfaceTextureCaptureSourceFactory(
    val logger: Logger,
    val eglCoreFactory: EglCoreFactory
) : SurfaceTextureCaptureSourceFactory

/** Keeps the chosen camera, its sinks and whether capture runs; no camera is opened. */
class DefaultCameraCaptureSource(
    val context: Context,
    val logger: Logger,
    val surfaceTextureCaptureSourceFactory: SurfaceTextureCaptureSourceFactory
) : CameraCaptureSource {
    private val sinks = LinkedHashSet<VideoSink>()
    override var device: MediaDevice? = null
    override var torchEnabled = false

    /** Turns to the other camera (front to back and back to front) among the ones the camera service lists. */
    override fun switchCamera() {
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as? android.hardware.camera2.CameraManager ?: return
        val wanted = if (device?.type == com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType.VIDEO_FRONT_CAMERA)
            com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType.VIDEO_BACK_CAMERA
        else com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType.VIDEO_FRONT_CAMERA
        MediaDevice.listVideoDevices(cameraManager).firstOrNull { it.type == wanted }?.let { device = it }
    }

    var isStarted = false
        private set

    val videoSinks: Set<VideoSink> get() = sinks

    override fun addVideoSink(sink: VideoSink) { sinks.add(sink) }
    override fun removeVideoSink(sink: VideoSink) { sinks.remove(sink) }
    override fun start() { isStarted = true }
    override fun stop() { isStarted = false }
}
