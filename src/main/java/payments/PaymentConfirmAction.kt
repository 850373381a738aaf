/*
 * Finishes processing through MNCallback.safeInvoke, then shows the payment confirmation screen
 * for the bundle and plan; run only hands itself to ActionDispatcher.dispatch.
 */
package payments

import android.content.Intent
import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import java.io.Serializable

class PaymentConfirmAction(
  val onProcessingComplete: MNAction,
  val bundle: BundleData,
  val plan: PlanData,
  val onDismiss: MNConsumer<Intent>
) : MNAction, Serializable {
  override fun runThrows() {
    MNCallback.safeInvoke(onProcessingComplete)

    // DismissListener in mode 0 casts onDismiss to a consumer of nullable Intent, so onDismiss can
    // receive null when the screen closes without an Intent.
    FragmentNavigator.showFragment(
      PaymentConfirmFragment.create(bundle, plan),
      DismissListener(onDismiss, 0)
    )
  }

  override fun run() {
    ActionDispatcher.dispatch(this)
  }
}
