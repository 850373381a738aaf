/*
 * Toggle handler for the billing-address section of the payment screen; PaymentSelectorAction does
 * the mirror steps for the card section. When the billing model is expanded, it may run validation
 * and copies the onboarding billing address into the model. It then calls handleExpansion with
 * false on the payment container and true on the billing container. When the model is collapsed,
 * it only recomputes the header error flag from whether the selected address is full.
 */
package app.onboarding.callbacks3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.screens.handleExpansion
import com.syrino.android.features.payments.components.BillingSelectorComposite
import com.syrino.android.features.payments.components.BillingSelectorModel
import com.syrino.android.ui.components.CollapsibleContainerComponent
import java.io.Serializable

public class BillingSelectorAction(
    private val billingModel: BillingSelectorModel,
    private val billingContainer: CollapsibleContainerComponent<*, *>,
    private val paymentContainer: CollapsibleContainerComponent<*, *>,
    private val summaryProvider: (CollapsibleContainerComponent<*, *>) -> String,
    private val composite: BillingSelectorComposite
) : MNAction, Serializable {
    public override fun runThrows() {
        val billingContainer = billingContainer
        val paymentContainer = paymentContainer
        val composite = composite
        val model = billingModel
        if (model.isExpanded) {
            // Validation runs only when an error is already shown and no saved address is picked.
            // billingContainer is cast to BillingSelectorComposite, so it must be one.
            if (model.hasHeaderError && !model.savedAddressSelected()) {
                (billingContainer as BillingSelectorComposite).performValidation()
            }
            model.setNewAddress(Onboarding.userCredentials.billingAddress)
            paymentContainer.handleExpansion(
                false,
                summaryProvider
            )
            billingContainer.handleExpansion(
                true,
                summaryProvider
            )
        } else {
            model.hasHeaderError = !composite.currentlySelectedAddress.isFull()
        }
    }
}
