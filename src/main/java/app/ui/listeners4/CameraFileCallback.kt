/*
 * Plays two roles for one wrapped component. As a camera file callback, it logs the saved file and
 * fires the camera component's media-saved callback. As a responder, it tests whether a billing
 * country matches the card's billing address. Each role casts the component to a different type,
 * so only the role that fits the wrapped component can be used.
 */
package app.ui.listeners4

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.otaliastudios.cameraview.FileCallback
import java.io.File
import timber.log.Timber

class CameraFileCallback(private val component: BaseComponent<*, *>)
    : FileCallback, MNResponder<BillingCountryData, Boolean> {

    override fun accept(data: BillingCountryData): Boolean {
        // Returns true only when the two country codes are equal.
        return data.countryCode == (component as CreditCardComposite).cardModel.billingAddress.countryCode
    }

    override fun onFileReady(file: File?) {
        val cameraComponent = (component as CameraComponent)
        if (file != null) {
            // The path comes from the component's model and not from the file argument, which is
            // used only for its length.
            Timber.d("Media saved to: ${cameraComponent.model.filePath}. (${file.length()} Bytes")
        } else {
            Timber.w("Captured file was null!")
        }
        // This runs whether or not the file is null, so listeners are told even after a failed
        // capture.
        MNCallback.safeInvoke(cameraComponent.onMediaSaved, cameraComponent)
    }

}
