package com.syrino.android.features.camera.components

import android.graphics.Bitmap
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * State of the live camera: how a capture is handed back (resultMode 0 as a Bitmap, 1 as a file),
 * what it captures (cameraMode 0 pictures, 1 video), which lens faces the user, and the last
 * capture. Setters return this for chaining.
 */
class CameraModel : BaseComponentModel<CameraModel>() {

    var resultMode: Int = 0
        private set

    var cameraMode: Int = 0
        private set

    /**
     * True while the front lens is in use; the camera starts on the rear lens.
     */
    var isFrontFacing: Boolean = false
        private set

    var bitmap: Bitmap? = null
        @JvmName("assignBitmap") set

    var filePath: String = ""

    fun setResultMode(mode: Int): CameraModel {
        resultMode = mode
        return this
    }

    fun setCameraMode(mode: Int): CameraModel {
        cameraMode = mode
        return this
    }

    fun flipCamera(): CameraModel {
        isFrontFacing = !isFrontFacing
        return this
    }

    fun setBitmap(bm: Bitmap): CameraModel {
        bitmap = bm
        return this
    }

    fun clearBitmap(): CameraModel {
        bitmap = null
        return this
    }
}
