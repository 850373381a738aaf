/*
 * Holds the image source for the camera preview as either a bitmap or a file path. Setting one
 * through its setter clears the other. Every setter returns the model so calls can be chained, as
 * in setBitmap(media).markDirty() in CameraFragment.
 */
package com.syrino.android.features.camera.components

import android.graphics.Bitmap
import com.syrino.android.extensions.isSafeToUse
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class CameraPreviewModel : BaseComponentModel<CameraPreviewModel>() {

    // region Properties
    // ------------------------------------------------

    var bitmap: Bitmap? = null
        private set

    var filePath: String = ""
        private set

    // endregion

    // region Status
    // ------------------------------------------------

    fun hasBitmap() = bitmap.isSafeToUse()

    /**
     * A path that is empty or only whitespace counts as absent.
     */
    fun hasFilePath() = !filePath.isBlank()

    // endregion

    // region Setters/Getters
    // ------------------------------------------------

    fun clearBitmap(): CameraPreviewModel {
        bitmap = null
        return this
    }

    fun setBitmap(bm: Bitmap): CameraPreviewModel {
        bitmap = bm

        // Clearing the path leaves the bitmap as the only source that onPopulateView will
        // consider.
        return clearFilePath()
    }

    fun clearFilePath(): CameraPreviewModel {
        filePath = ""
        return this
    }

    fun setFilePath(path: String): CameraPreviewModel {
        filePath = path

        return clearBitmap()
    }

    // endregion
}
