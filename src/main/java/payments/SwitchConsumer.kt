/*
 * The mode decides how target, callback and fallback are cast and how the result is used. For a
 * card update, Stripe authentication is launched with the payment method ID when the server
 * requires action. Otherwise the updated card goes to the success consumer. For a list of other
 * spaces, an empty list or a space that is not an OwnableSpace hides the container. Otherwise a
 * horizontal discovery carousel is built for the space's team, laid out, rendered, and a deferred
 * action on the recycler is scheduled through runWithDelay.
 */
package payments

import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch6.DeferredAction
import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.CardUpdateData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.payments.StripeHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.mb.R
import java.io.Serializable

/**
 * Mode 0 handles a card update result; any other mode fills the discovery carousel of an about screen.
 */
class SwitchConsumer(
  val target: MBFragment,
  val callback: Any,
  val fallback: Any,
  val mode: Int
) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(data: Any) {
    when (mode) {
      0 -> {
        val handler = target
        val onPurchaseSuccess = callback as MNConsumer<Any>
        val onError = fallback as MNConsumer<Any>
        val updateData = data as CardUpdateData
        if (updateData.requiresAction) {
          StripeHandler.launchPaymentAuthentication(handler, updateData, updateData.paymentMethodId, onPurchaseSuccess, onError)
        }
        else {
          onPurchaseSuccess.accept(updateData.card)
        }
      }
      else -> {
        val fragment = target as BaseAboutFragment<*>
        val recyclerComponent = callback as RecyclerComponent
        val containerComponent = fallback as ContainerComponent
        val otherSpaces = data as ListData<SearchResultData>

        // The carousel is hidden when there are no other spaces or the fragment's space is not an
        // OwnableSpace.
        if (!otherSpaces.isNotEmpty() || fragment.space !is OwnableSpace) {
          containerComponent
            .model.gone()
        }
        else {
          val team = OwnableSpace.get(fragment.space.id)

          DiscoveryCardAdapter(team).apply {
            // The adapter gets its fragment and models before it is attached, and DiscoveryEmpty
            // is passed alongside the items.
            updateFragment(fragment)
            updateModels(DiscoveryEmpty(), otherSpaces.items)
            setSideMarginsRes(R.dimen.pixel_20dp)
          }.let {
            LinearLayoutManager(fragment.viewContext, LinearLayoutManager.HORIZONTAL, false)
              .let { layoutManager ->
                recyclerComponent
                  .withTopMarginRes(R.dimen.pixel_8dp)
                  .withBottomMarginRes(R.dimen.pixel_8dp)
                // Margins go on the component, while height, adapter and layout manager go on its
                // model, and all of these are set before rendering.
                recyclerComponent.model.apply {
                  height = MNDimen.fromDimensionRes(R.dimen.discovery_card_size)
                  adapter = it
                  setLayoutManager(layoutManager)
                }
                // Rendering comes only after the model is fully configured, so the first render
                // already has the adapter and layout manager.
                recyclerComponent.renderAndPopulate()
                // DeferredAction with tag 3 wraps the recycler component and is run later by the
                // fragment.
                fragment.runWithDelay(DeferredAction(recyclerComponent, 3), 500)
              }
          }
        }
      }
    }
  }

  override fun accept(value: Any) {
    ConsumerBridge.forward(this, value)
  }
}
