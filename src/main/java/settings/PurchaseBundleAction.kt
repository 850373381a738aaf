/*
 * Starts buying a bundle's pending plan, showing a dark loading dialog first and leaving what
 * follows to the callbacks handed to PaymentController.
 */
package settings

import app.actions.CallbackAction
import app.handlers3.MainEventConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

class PurchaseBundleAction(
    val fragment: MBFragment,
    val bundle: PurchasedBundleData,
    val subscription: SubscriptionData
) : MNAction, Serializable {
    @Throws(Exception::class)
    override fun runThrows() {
        LoadingDialog.showDark()
        // The plan id comes from the subscription's pending plan, not from the bundle. A
        // CallbackAction bound to the fragment with case 10 and MainEventConsumer are the last two
        // arguments.
        PaymentController.buyBundle(fragment, bundle, subscription.pendingPlanIfAvailable.id, null, null, CallbackAction(fragment, 10), MainEventConsumer)
    }
}
