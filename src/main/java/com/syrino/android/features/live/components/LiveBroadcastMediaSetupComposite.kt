/*
 * Builds the media setup panel with a camera dropdown, a microphone heading, and a row pairing a
 * "detected" label with a progress bar. A microphone meter feeds its level into the bar. The meter
 * runs only between attach and detach, and only when audio permission is granted. Choosing a
 * camera writes it to the model, whose setter notifies the model's handler.
 */
package com.syrino.android.features.live.components

import androidx.compose.runtime.internal.StabilityInferred
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.live.models.MicrophoneMeter
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

@StabilityInferred(parameters = 0)
class LiveBroadcastMediaSetupComposite(
    model: LiveBroadcastMediaSetupModel
) : BaseCompositeComponent<LiveBroadcastMediaSetupComposite, LiveBroadcastMediaSetupModel>(model) {

    /**
     * Assigned in init, after the meter is created. The meter's lambda reads the bar only when a
     * level arrives, not at construction.
     */
    val progressBar: ProgressBarComponent

    private val microphoneMeter =
        MicrophoneMeter.create { level -> progressBar.setProgress(level) }

    init {
        val model = ProgressBarModel().apply {
            progressColor = MNColor.color_5
            backgroundColor = MNColor.grey_6
        }
        progressBar = ProgressBarComponent(model)
    }

    override fun onPopulateView() {}
    override fun onRenderLayout() {}

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        if (model.hasAudioPermission) {
            microphoneMeter.start()
        }
    }

    override fun onComponentViewDetached() {
        // Permission is read again here. The meter is stopped only when the permission is still
        // granted at detach.
        if (model.hasAudioPermission) {
            microphoneMeter.stop()
        }
        super.onComponentViewDetached()
    }

    override fun onSetupComponents() {
        val cameraDropdownModel = DropdownModel<MediaDevice>().apply {
            style = 3
            headerText = R.string.camera
            entries.addAll(model.availableCameras)
            selectedItem = model.selectedCamera
            // Updates the dropdown's own selection and the model. The model's setter then calls
            // onCameraSelectedHandler.
            onSelectedItemListener = MNConsumer { camera ->
                selectedItem = camera
                this@LiveBroadcastMediaSetupComposite.model.selectedCamera = camera
            }
        }
        addComponent(DropdownComponent(cameraDropdownModel).apply {
            // Each camera entry is shown by its device label.
            customDataRenderer = { device: MediaDevice -> device.label }
        })

        addComponent(TextComponent.create(R.string.microphone, 4260112).apply {
            withBottomMarginRes(R.dimen.pixel_10dp)
        })

        addComponent(
            HorizontalSplitContainerComponent(
                HorizontalSplitContainerModel().apply {
                    columnWidth = 310
                }
            ).apply {
                setVerticalAlignment(1)
                leftComponent = TextComponent.create(R.string.microphone_detected, 3211536)
                // The same progress bar instance the microphone meter updates.
                rightComponent = progressBar
            }
        )
    }

    companion object
}
