package com.syrino.android.features.camera.components

import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import app.composer2.ComposerCallbacks
import app.media.FileInfoValidator
import app.ui.listeners4.CameraFileCallback
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Mode
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.databinding.ComponentCameraBinding
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.MBFragment
import java.io.File

/**
 * The live camera. A capture (or a picture picked from the library) lands in the model and goes to
 * the media result handler: as a Bitmap in result mode 0, through a file in result mode 1.
 */
class CameraComponent(model: CameraModel) : BaseComponent<CameraComponent, CameraModel>(model)
{
    private val binding by AutoComponentViewBinding(this) { ComponentCameraBinding.bind(rootView) }

    private var lifecycleOwner: LifecycleOwner? = null
    private var mediaResultHandler: MNConsumer<Bitmap>? = null

    /**
     * Called once a captured picture is in the model as a Bitmap.
     */
    var captureCallback: MNConsumer<CameraComponent>? = MNConsumer { component ->
        component.model.bitmap?.let { MNCallback.safeInvoke(mediaResultHandler, it) }
    }

    /**
     * Called once a captured picture is written to model.filePath.
     */
    var onMediaSaved: MNConsumer<CameraComponent>? = MNConsumer { component ->
        AppUtil.loadLocalBitmap(component.model.filePath)?.let { MNCallback.safeInvoke(mediaResultHandler, it) }
    }

    fun setMediaResultHandler(handler: MNConsumer<Bitmap>?): CameraComponent {
        mediaResultHandler = handler
        return this
    }

    /**
     * Ties the camera to the owner's lifecycle: it opens when the owner resumes and closes when it
     * pauses.
     */
    fun initialize(owner: LifecycleOwner) {
        lifecycleOwner = owner
        if (hasRootView()) binding.cameraView.setLifecycleOwner(owner)
    }

    fun toggleCamera() {
        model.flipCamera().markDirty()
    }

    fun takePicture() {
        if (model.isEnabled && hasRootView()) binding.cameraView.takePicture()
    }

    fun trigger() = takePicture()

    /**
     * Picks an image from the device's library and hands it on like a capture.
     */
    fun getPictureFromLibrary() {
        val fragment = getSubscriptionContext() as? MBFragment ?: FragmentNavigator.getCurrentFragment() ?: return
        ExternalServiceHelper.openPhotoGallery(fragment, 0, MNConsumer<Any?> { picked ->
            val info = (picked as MNOptional<LocalFileInfo>).value
            if (info != null && FileInfoValidator.isImage(info)) {
                AppUtil.loadLocalBitmap(info.uri.toString())?.let {
                    model.setBitmap(it)
                    MNCallback.safeInvoke(mediaResultHandler, it)
                }
            }
        })
    }

    override fun getLayoutResource(): Int = R.layout.component_camera

    override fun onInitializeLayout(view: View) {
        lifecycleOwner?.let { binding.cameraView.setLifecycleOwner(it) }
        binding.cameraView.addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {
                if (model.resultMode == 1) {
                    val file = File(viewContext.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
                    model.filePath = file.absolutePath
                    result.toFile(file, CameraFileCallback(this@CameraComponent))
                } else {
                    result.toBitmap(ComposerCallbacks(this@CameraComponent))
                }
            }
        })
    }

    override fun onRenderLayout() {
        // The same centred square as the preview that replaces it after a capture.
        val size = ContextResolver.getDimen(this, R.dimen.pixel_250dp)
        val params = LinearLayout.LayoutParams(size, size)
        params.gravity = Gravity.CENTER_HORIZONTAL
        rootView.layoutParams = params
    }

    override fun onPopulateView() {
        binding.cameraView.setMode(if (model.cameraMode == 1) Mode.VIDEO else Mode.PICTURE)
        binding.cameraView.setFacing(if (model.isFrontFacing) Facing.FRONT else Facing.BACK)
    }
}
