/*
 * Toggle handler for the card section of the payment screen, the mirror of BillingSelectorAction.
 * When the payment model is expanded, it may run validation and copies the fragment's selected
 * address into the model as its billing address. It then calls handleExpansion with false on the
 * billing container and true on the payment container. When the model is collapsed, it sets the
 * header error flag from whether the selected card is valid.
 */
package app.onboarding.callbacks3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.screens.PaymentFragmentModel
import com.syrino.android.features.onboarding.screens.handleExpansion
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorModel
import com.syrino.android.ui.components.CollapsibleContainerComponent
import java.io.Serializable

public class PaymentSelectorAction(
    private val paymentModel: PaymentSelectorModel,
    private val composite: PaymentSelectorComposite,
    private val fragmentModel: PaymentFragmentModel,
    private val billingContainer: CollapsibleContainerComponent<*, *>,
    private val summaryProvider: (CollapsibleContainerComponent<*, *>) -> String,
    private val paymentContainer: CollapsibleContainerComponent<*, *>
) : MNAction, Serializable {
    public override fun runThrows() {
        val paymentContainer = paymentContainer
        val billingContainer = billingContainer
        val composite = composite
        val model = paymentModel
        if (model.isExpanded) {
            // Validation runs only while an error is shown and no saved card is selected.
            if (model.hasHeaderError && !model.savedCardSelected()) {
                composite.performValidation()
            }
            model.setBillingAddress(fragmentModel.selectedAddress)
            billingContainer.handleExpansion(
                false,
                summaryProvider
            )
            paymentContainer.handleExpansion(
                true,
                summaryProvider
            )
        } else {
            model.hasHeaderError = !composite.model.isSelectedCardValid()
        }
    }
}
