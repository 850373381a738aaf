/*
 * Binds the three camera control buttons to listener objects that each receive this component, and
 * holds the handlers that callers set through chaining setters. Listeners are attached once in
 * onInitializeLayout. Only the flip button's visibility follows the model, and it is refreshed in
 * onPopulateView.
 */
package com.syrino.android.features.camera.components

import android.view.View
import app.consumers5.ViewClickDispatcher
import app.ui.listeners4.ClickRouter
import app.ui.listeners4.ShutterTouchListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentCameraControlBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import ui.listeners.CameraSettingsClickListener

/**
 * The row under the live camera: picker on the left, shutter in the middle, flip on the right.
 * Each tap is dropped while the model is disabled.
 */
class CameraControlComponent(model: CameraControlModel) :
    BaseComponent<CameraControlComponent, CameraControlModel>(model)
{
    private val viewBinding by AutoComponentViewBinding(this) { ComponentCameraControlBinding.bind(rootView) }

    /**
     * Anyone holding the component can read this, but it is set only through the chaining setters
     * below; null means no handler.
     */
    var flipClickHandler: MNConsumer<CameraControlComponent>? = null
        private set
    var pickerCallback: MNConsumer<CameraControlComponent>? = null
        private set
    var onShutterClick: MNConsumer<CameraControlComponent>? = null
        private set

    fun getBinding(): ComponentCameraControlBinding = viewBinding

    /**
     * Returns this so that the three setters can be chained while the component is built.
     */
    fun setFlipClickedHandler(handler: MNConsumer<CameraControlComponent>?): CameraControlComponent {
        flipClickHandler = handler
        return this
    }

    fun setPickerClickedHandler(handler: MNConsumer<CameraControlComponent>?): CameraControlComponent {
        pickerCallback = handler
        return this
    }

    fun setShutterClickedHandler(handler: MNConsumer<CameraControlComponent>?): CameraControlComponent {
        onShutterClick = handler
        return this
    }

    override fun getLayoutResource(): Int = R.layout.component_camera_control

    /**
     * The shutter gets both a click and a touch listener. Under Android's event dispatch, if the
     * touch listener consumes an event, the click listener does not fire for it.
     */
    override fun onInitializeLayout(view: View) {
        viewBinding.flipButton.setOnClickListener(CameraSettingsClickListener(this, 1))
        viewBinding.pickerButton.setOnClickListener(ViewClickDispatcher(this, 1))
        viewBinding.shutterButton.setOnClickListener(ClickRouter(this, 0))
        viewBinding.shutterButton.setOnTouchListener(ShutterTouchListener(this))
    }

    /**
     * No layout params are set here, so the inflated layout's own sizing stands.
     */
    override fun onRenderLayout() {}

    /**
     * visible(false) makes the button GONE, so the row closes the gap. Because setShowFlip only
     * changes the field, the screen does not change until this runs again.
     */
    override fun onPopulateView() {
        viewBinding.flipButton.visible(model.showFlip)
    }
}
