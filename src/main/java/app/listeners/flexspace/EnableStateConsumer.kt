/*
 * Applies an enable flag, passed as u, to one of two targets chosen by kind: kind 0 turns touch
 * interception of the collection fragment's recycler on or off, and every other kind, negatives
 * included, enables or disables a payment selector's next button. In both branches t is only
 * type-checked, and u must be a Boolean.
 */
package app.listeners.flexspace

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselModel
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.payments.components.CreditCardModel
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

class EnableStateConsumer(val target: Any, val kind: Int) : MNBiConsumer<Any, Any>, Serializable {
    override fun accept(t: Any, u: Any) {
        when (kind) {
            0 -> {
                val fragment = target as FlexSpaceCollectionFragment
                t as DiscoveryCardCarouselModel
                val enable = u as Boolean
                fragment.recyclerComponent.toggleTouchIntercept(enable)
            }
            else -> {
                val composite = target as PaymentSelectorComposite
                t as CreditCardModel
                val completed = u as Boolean
                val buttonModel = composite.nextButton.model as LegacyButtonModel
                // markDirty is called on whatever markEnabled returns.
                buttonModel.markEnabled(completed).markDirty()
            }
        }
    }
}
