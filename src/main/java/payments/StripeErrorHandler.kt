/*
 * On a card payment error with retry set, calls confirmCardPayment again for the same payload and
 * passes false as the last argument. With retry unset, the error goes straight to the payload's
 * onError. accept only passes itself and the value to ConsumerBridge.forward.
 */
package payments

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.data.StripePayload
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

class StripeErrorHandler(
  val retry: Boolean,
  val handler: MBFragment,
  val payload: StripePayload
) : MNConsumer<CommandError>, Serializable {
  override fun acceptThrows(error: CommandError) {
    if (retry) {
      PaymentController.confirmCardPayment(handler, payload, false)
    }
    else {
      payload.onError.accept(error)
    }
  }

  override fun accept(value: CommandError) {
    ConsumerBridge.forward(this, value)
  }
}
