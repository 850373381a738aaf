/*
 * Routes a payment response. When the server requires further action, Stripe authentication is
 * launched for the fragment and carries both callbacks. Otherwise onBundleBuyOrCancel finishes the
 * purchase with the success action. accept passes itself and the value to ConsumerBridge.forward.
 */
package payments

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PaymentResponseData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.StripeHandler
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

class PaymentResponseConsumer(
  val handler: MBFragment,
  val onPurchaseSuccess: MNAction,
  val onError: MNConsumer<Any>
) : MNConsumer<PaymentResponseData>, Serializable {
  override fun acceptThrows(data: PaymentResponseData) {
    // The Companion receiver lets onBundleBuyOrCancel resolve against PaymentController's
    // companion object.
    PaymentController.Companion.run {
      if (data.requiresAction) {
        StripeHandler.launchPaymentAuthentication(handler, data, onPurchaseSuccess, onError)
      }
      else {
        onBundleBuyOrCancel(onPurchaseSuccess)
      }
    }
  }

  override fun accept(value: PaymentResponseData) {
    ConsumerBridge.forward(this, value)
  }
}
