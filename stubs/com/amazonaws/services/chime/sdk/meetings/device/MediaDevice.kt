/*
 * Stand-in for the Amazon Chime SDK for Android (live video and audio meetings), which no package
 * registry reachable here serves. A video service is not rebuilt: this keeps the members the app
 * calls and the state they set, so that the app runs without media.
 */
package com.amazonaws.services.chime.sdk.meetings.device

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

enum class MediaDeviceType {
    AUDIO_BLUETOOTH, AUDIO_WIRED_HEADSET, AUDIO_USB_HEADSET, AUDIO_BUILTIN_SPEAKER, AUDIO_HANDSET,
    VIDEO_FRONT_CAMERA, VIDEO_BACK_CAMERA, VIDEO_EXTERNAL_CAMERA, OTHER
}

data class MediaDevice(val label: String, val type: MediaDeviceType, val id: String = "") {
    override fun toString(): String = label

    companion object {
        /** The cameras that the camera service reports, front or back by their lens facing. */
        @JvmStatic
        fun listVideoDevices(cameraManager: CameraManager): List<MediaDevice> =
            cameraManager.cameraIdList.map { id ->
                val type = when (cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)) {
                    CameraCharacteristics.LENS_FACING_FRONT -> MediaDeviceType.VIDEO_FRONT_CAMERA
                    CameraCharacteristics.LENS_FACING_BACK -> MediaDeviceType.VIDEO_BACK_CAMERA
                    else -> MediaDeviceType.VIDEO_EXTERNAL_CAMERA
                }
                val side = when (type) {
                    MediaDeviceType.VIDEO_FRONT_CAMERA -> "front"
                    MediaDeviceType.VIDEO_BACK_CAMERA -> "back"
                    else -> "external"
                }
                MediaDevice("$id ( camera)", type, id)
            }
    }
}

interface DeviceChangeObserver {
    fun onAudioDeviceChanged(freshAudioDeviceList: List<MediaDevice>)
}
