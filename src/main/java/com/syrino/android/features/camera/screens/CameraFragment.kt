/*
 * Lets the user take or pick a picture, shows it for approval, and returns to the camera on
 * Cancel. onSetupComponents builds the title, camera, preview and control components in body
 * order, and onViewCreated then starts the camera. Media from the camera component flows into
 * showCapturedBitmap, which hides the camera and controls, shows the preview and puts Okay and
 * Cancel in the title. onLeftButtonClicked swaps the views back, and backPressArmed decides
 * whether the next left press leaves the screen instead.
 */
package com.syrino.android.features.camera.screens

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import app.dispatch5.DispatchConsumer2
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.camera.components.CameraControlModel
import com.syrino.android.features.camera.components.CameraModel
import com.syrino.android.features.camera.components.CameraPreviewComponent
import com.syrino.android.features.camera.components.CameraPreviewModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

class CameraFragment : FullComponentFragment(), DisableSpaceContext {

    // region Companion Object
    // ------------------------------------------------

    companion object {
        @JvmOverloads
        @JvmStatic
        fun createForExistingUser(saveOnBack: Boolean = false): CameraFragment {
            val fragment = CameraFragment()
            HackUtil.attachFragmentArgs(
                fragment,
                mapOf(
                    "onboarding_network_creation" to false,
                    "auto_save" to saveOnBack,
                )
            )
            return fragment
        }

        /**
         * For network creation, auto_save is always false no matter who calls it.
         */
        @JvmStatic
        fun createForNetworkCreation(): CameraFragment {
            val fragment = CameraFragment()
            HackUtil.attachFragmentArgs(
                fragment,
                mapOf(
                    "onboarding_network_creation" to true,
                    "auto_save" to false,
                )
            )
            return fragment
        }
    }

    // endregion

    // region Components
    // ------------------------------------------------

    private val titleModel = TitleModel.createFor(this).setColorStyle(1)
    /**
     * Set false each time a picture is shown, and set true by the first left press after that.
     * While it is true, the next left press navigates back.
     */
    private var backPressArmed = false // Camera -> Picture -> Camera -> Exit

    /**
     * lateinit, so it must be assigned in onSetupComponents before onViewCreated calls initialize
     * on it.
     */
    lateinit var cameraComponent: CameraComponent
    private lateinit var previewComponent: CameraPreviewComponent
    private lateinit var controlComponent: CameraControlComponent

    // endregion

    // region Overrides
    // ------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes viewLifecycleOwner, which ties the camera to the view's lifecycle rather than the
        // fragment's own.
        cameraComponent.initialize(viewLifecycleOwner)
    }

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        TitleComponent(titleModel).attachToFragment(this)
        addBodyComponent(DividerComponent.spaceDivider(R.dimen.pixel_80dp))

        // Any media the camera component reports through this handler is sent to
        // showCapturedBitmap.
        cameraComponent = CameraComponent(CameraModel().setResultMode(0).setCameraMode(0))
            .setMediaResultHandler { media -> showCapturedBitmap(media) }
        addBodyComponent(cameraComponent)

        previewComponent = CameraPreviewComponent(CameraPreviewModel())
        addBodyComponent(previewComponent)
        // The preview starts hidden and is shown only after a picture arrives.
        previewComponent.model.gone()

        addBodyComponent(DividerComponent.spaceDivider40dp())

        // Flip is offered only when the device has both a front and a rear camera. Flip, picker
        // and shutter all act on cameraComponent.
        controlComponent = CameraControlComponent(CameraControlModel().setShowFlip(AppUtil.hasCameraFront() && AppUtil.hasCameraRear()))
            .setFlipClickedHandler { cameraComponent.toggleCamera() }
            .setPickerClickedHandler { cameraComponent.getPictureFromLibrary() }
            .setShutterClickedHandler { cameraComponent.takePicture() }
        addBodyComponent(controlComponent)

        withBodyBackgroundColorRes(R.color.grey_1)
    }

    // endregion

    // region Implementation
    // ------------------------------------------------

    fun showCapturedBitmap(media: Bitmap) {
        // The camera and controls are hidden before the preview is shown with the new bitmap.
        cameraComponent.model.gone()
        controlComponent.model.invisible()

        previewComponent.model.show()
        // The bitmap is stored on both models, but only the preview model is marked dirty here.
        cameraComponent.model.setBitmap(media)
        previewComponent.model.setBitmap(media).markDirty()

        // Okay takes the picture as the avatar (DispatchConsumer2 0) and leaves; Cancel returns to
        // the camera via onLeftButtonClicked.
        titleModel.setPrimaryRightTextButton(R.string.okay, DispatchConsumer2(this, 0))
            .setPrimaryLeftTextButton(R.string.cancel) { onLeftButtonClicked() }.markDirty()

        // Disarmed so that the first Cancel returns to the camera instead of leaving the screen.
        backPressArmed = false
    }

    // endregion

    // region Event Handlers
    // ------------------------------------------------

    fun onLeftButtonClicked() {
        Timber.d("Left Button Clicked")

        // A left press while armed leaves the screen. The keyboard is hidden before navigating
        // back.
        if (backPressArmed) {
            AppUtil.hideKeyboard()
            FragmentNavigator.handleBackPressed()
        } else {
            backPressArmed = true

            // The left title button becomes back or dismiss but still re-enters this method and
            // returns true. Clearing the right side removes the Okay button.
            titleModel.setPrimaryLeftAsBackOrDismiss(this) { onLeftButtonClicked(); true }.clearRight().markDirty()

            // Restores the camera and drops the bitmap from both models, so the next capture
            // starts from an empty preview.
            cameraComponent.model.show().clearBitmap()
            controlComponent.model.show()
            previewComponent.model.gone()
            previewComponent.model.clearBitmap().markDirty()
        }
    }

    // endregion
}
