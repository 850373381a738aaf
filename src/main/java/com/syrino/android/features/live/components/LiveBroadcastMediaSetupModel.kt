/*
 * Holds the camera list, the chosen camera and a handler called with each non-null selection. It
 * also exposes the current record-audio permission.
 */
package com.syrino.android.features.live.components

import androidx.compose.runtime.internal.StabilityInferred
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.todo_base.BaseComponentModel

@StabilityInferred(parameters = 0)
class LiveBroadcastMediaSetupModel : BaseComponentModel<LiveBroadcastMediaSetupModel>() {

    var availableCameras: List<MediaDevice> = emptyList()

    /**
     * The initializer reads the still-empty list, so the selection starts as null and the setter
     * does not run. Assigning null stores it without calling the handler.
     */
    var selectedCamera: MediaDevice? = availableCameras.firstOrNull()
        set(value) {
            field = value
            value?.let {
                onCameraSelectedHandler?.invoke(it)
            }
        }

    var onCameraSelectedHandler: ((MediaDevice) -> Unit)? = null

    val hasAudioPermission: Boolean
        get() = DevicePermissionHandler.hasPermission(DevicePermissionHandler.Permission.RECORD_AUDIO)
}
