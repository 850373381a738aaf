/*
 * Defers a bundle purchase or cancellation: when run, it packs the confirm screen, the cancel flag
 * and the bundle into a ResultCallbackAction and hands that to
 * PaymentController.onBundleBuyOrCancel.
 */
package app.payments.lambdas

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import app.feed.callbacks.ResultCallbackAction
import java.io.Serializable

class BundleBuyAction(val fragment: PaymentConfirmFragment, val isCancel: Boolean, val bundle: BundleData) : MNAction, Serializable {
    override fun runThrows() {
        PaymentController.onBundleBuyOrCancel(
            ResultCallbackAction(fragment, isCancel, bundle)
        )
    }

}
