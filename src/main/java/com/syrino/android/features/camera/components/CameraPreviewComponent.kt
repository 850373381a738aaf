/*
 * Shows a picture inside a square frame that is centered horizontally, with a cutout mask laid
 * over it. onRenderLayout sizes the root view and sets up the mask. onPopulateView reads the model
 * and puts its bitmap into the picture view. The binding comes from a delegate whose bind lambda
 * reads rootView, so it can only be used once the component's root view exists. A file path in the
 * model is checked but leads to no image being shown.
 */
package com.syrino.android.features.camera.components

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.IntDef
import com.syrino.android.R
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.databinding.ComponentCameraPreviewBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import kotlin.annotation.AnnotationRetention

class CameraPreviewComponent(model: CameraPreviewModel) :
    BaseComponent<CameraPreviewComponent, CameraPreviewModel>(model)
{
    // region Helpers
    // ------------------------------------------------

    private val viewBinding = AutoComponentViewBinding(this) { ComponentCameraPreviewBinding.bind(rootView) }

    private val binding: ComponentCameraPreviewBinding
            by viewBinding

    // endregion

    // region Overrides
    // ------------------------------------------------

    override fun getLayoutResource(): Int = R.layout.component_camera_preview
    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        // The same dimension is used for width and height, which keeps the preview square.
        val size = ContextResolver.getDimen(this, R.dimen.pixel_250dp)
        val params = LinearLayout.LayoutParams(size, size)
        // LinearLayout params are used so that gravity can center the square horizontally in its
        // parent.
        params.gravity = Gravity.CENTER_HORIZONTAL
        rootView.layoutParams = params

        binding.avatarCutout.apply {
            // The mask color is the same grey_1 that CameraFragment sets as its body background.
            setMaskColorRes(R.color.grey_1)
            visible()
        }
    }

    override fun onPopulateView() {
        // The bitmap is checked first. Each model setter clears the other source, so normally only
        // one branch can apply. If neither check passes, the picture view keeps whatever image it
        // already had.
        if (model.hasBitmap()) {
            binding.picture.setImageBitmap(model.bitmap)
        } else if (model.hasFilePath()) {
            // Showing a picture from a file path is not supported yet
        }
    }

    // endregion

    // region Nested Class
    // ------------------------------------------------

    @IntDef(Style.AVATAR)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style {
        companion object {
            const val AVATAR = 0
        }
    }

    // endregion
}
