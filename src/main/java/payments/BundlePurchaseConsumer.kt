/*
 * Takes a Stripe token and starts a bundle purchase request with it for the given bundle, amount
 * and card. acceptThrows does the work, while accept only passes itself and the value to
 * ConsumerBridge.forward. The server response goes to a PurchaseResponseConsumer in mode 0, which
 * builds payment authentication around onPurchaseSuccess, and request failures reach onError.
 */
package payments

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.extensions.empty
import com.syrino.android.features.payments.data.Card
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

class BundlePurchaseConsumer(
  val handler: MBFragment,
  val bundle: BundleData,
  val amount: Long,
  val card: Card,
  val onError: MNConsumer<CommandError>,
  val onPurchaseSuccess: MNAction
) : MNConsumer<String>, Serializable {
  override fun acceptThrows(stripeToken: String) {
    // The tax ID comes from the card's billing address, and the deep-link bundle token may be null
    // here.
    NetworkPresenter.buyBundle(
      handler,
      bundle.id,
      amount,
      stripeToken,
      DeepLinkContext.bundleTokenOrNull,
      card.billingAddress.taxId,
      String.empty(),
      PurchaseResponseConsumer(
        owner = handler,
        extra = onPurchaseSuccess,
        onResult = onError,
        mode = 0
      ),
      onError
    )
  }

  override fun accept(value: String) {
    ConsumerBridge.forward(this, value)
  }
}
