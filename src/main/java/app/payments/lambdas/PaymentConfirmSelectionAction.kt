/*
 * Syncs the payment selector with the confirm screen, taking one path when model is expanded and
 * another when it is collapsed.
 */
package app.payments.lambdas

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorModel
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import java.io.Serializable

class PaymentConfirmSelectionAction(
    val model: PaymentSelectorModel,
    val paymentSelector: PaymentSelectorComposite,
    val fragment: PaymentConfirmFragment) : MNAction, Serializable
{
    override fun runThrows()
    {
        if (model.isExpanded)
        {
            // While expanded, validation runs again only if the header already has an error and no
            // saved card is chosen.
            if (model.hasHeaderError && !model.savedCardSelected())
            {
                paymentSelector.performValidation()
            }

            model.billingAddress = fragment.activeBillingAddress
            fragment.updateSectionSummary(fragment.billingSelector, false)
            fragment.updateSectionSummary(paymentSelector, true)
        }
        else
        {
            // When collapsed, a header error is flagged if the selected card is not valid.
            model.hasHeaderError = !fragment.paymentSelector.model.isSelectedCardValid()
        }
    }
}
