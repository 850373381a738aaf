/*
 * In mode 0, fetches customer data through PaymentController and passes the action wrapped in a
 * DispatchConsumer tagged 16; any other mode runs the action directly, and run dispatches either
 * way.
 */
package payments

import app.consumers5.DispatchConsumer
import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.payments.PaymentController
import java.io.Serializable

class ModeSwitchAction(val action: MNAction, val mode: Int) : MNAction, Serializable {
  override fun runThrows() {
    when (mode) {
      0 -> PaymentController.fetchCustomerData(DispatchConsumer(action, 16))
      else -> action.run()
    }
  }

  override fun run() {
    when (mode) {
      0 -> ActionDispatcher.dispatch(this)
      else -> ActionDispatcher.dispatch(this)
    }
  }
}
