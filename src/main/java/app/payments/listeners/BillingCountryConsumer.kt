/*
 * Applies a newly picked billing country to the credit card model and resyncs form completion.
 * When the country's tax-exempt status differs from previousState, it also updates the tax ID
 * field and marks the models dirty.
 */
package app.payments.listeners

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.payments.components.CreditCardComposite
import java.io.Serializable

class BillingCountryConsumer(
    val creditCard: CreditCardComposite,
    val previousState: Boolean
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(_data: Any?) {
        val data = _data as BillingCountryData
        creditCard.cardModel.setCountry(data)
        creditCard.syncFormCompleted()
        // Example: with previousState false and an exempt country, toggleGone(false) is applied to
        // the tax ID field, which then requests focus.
        if (previousState != creditCard.isCountryTaxExempt()) {
            creditCard.cardModel.markDirty()
            creditCard.taxIdField.model.toggleGone(!creditCard.isCountryTaxExempt()).markDirty()
            if (creditCard.isCountryTaxExempt()) {
                creditCard.taxIdField.requestFocus()
            }
        }
    }
}
