package com.syrino.android.features.camera.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The camera's control row: library picker, shutter and, where the device has two lenses, flip.
 */
class CameraControlModel : BaseComponentModel<CameraControlModel>() {

    var showFlip: Boolean = false
        private set

    fun setShowFlip(show: Boolean): CameraControlModel {
        showFlip = show
        return this
    }
}
