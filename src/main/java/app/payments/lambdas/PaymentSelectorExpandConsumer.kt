/*
 * Collapses the payment section of the confirm screen once its input is acceptable, then scrolls
 * to the price breakdown.
 */
package app.payments.lambdas

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorModel
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import java.io.Serializable

class PaymentSelectorExpandConsumer(val fragment: PaymentConfirmFragment, val containerModel: PaymentSelectorModel, val containerComponent: PaymentSelectorComposite) : MNConsumer<PaymentSelectorModel>, Serializable {
    override fun acceptThrows(it: PaymentSelectorModel) {
        // A saved card passes at once; otherwise performValidation runs, and only a true result
        // lets the section collapse. On failure nothing changes.
        if (fragment.paymentSelector.model.savedCardSelected() ||
            fragment.paymentSelector.performValidation()
        ) {
            containerModel.isExpanded = false
            fragment.scrollToView(fragment.priceBreakdownComposite.rootView)

            containerComponent.toggleExpansion(true)
        }
    }
}
