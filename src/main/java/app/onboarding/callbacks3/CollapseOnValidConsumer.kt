package app.onboarding.callbacks3

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.screens.PaymentFragmentModel
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorModel
import java.io.Serializable

/**
 * Collapses the payment selector and opens the next view when a saved card
 * is selected or the entered card passes validation.
 */
class CollapseOnValidConsumer(
    val fragmentModel: PaymentFragmentModel,
    val composite: PaymentSelectorComposite,
    val container: PaymentSelectorModel,
    val onOpen: () -> Unit,
) : MNConsumer<Any?>, Serializable {

    override fun accept(t: Any?) {
        ConsumerBridge.dispatch(this, t)
    }

    @Throws(Exception::class)
    override fun acceptThrows(t: Any?) {
        // Short-circuits: when a saved card is selected, the entered card is not validated. If
        // neither check passes, the selector stays expanded and onOpen is not called.
        if (fragmentModel.paymentSelectorModel.savedCardSelected() ||
            composite.performValidation()) {
            // The selector collapses before onOpen runs, so the next view opens with the selector
            // already closed.
            container.isExpanded = false
            onOpen()
        }
    }
}
