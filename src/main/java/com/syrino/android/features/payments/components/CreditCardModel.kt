package com.syrino.android.features.payments.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.payments.data.Card
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The card being entered or edited (name, number, code, expiry as "MM/YY") with the postal code,
 * country and tax id that go with it, and the form listeners. Setters return this for chaining.
 */
class CreditCardModel : BaseComponentModel<CreditCardModel>() {
    /** 1 is the dark (onboarding) style; anything else is light. */
    var style: Int = 0; private set
    var isForCardEdit: Boolean = false; private set
    var collectTaxInformation: Boolean = false; private set

    // listeners
    var onFormSubmitListener: MNConsumer<CreditCardModel>? = null; private set
    var formCompletionListener: MNBiConsumer<in CreditCardModel, in Boolean>? = null

    // data
    var cardId: String = ""
    var name: String = ""; private set
    var cardNumber: String = ""; private set
    var cardCvc: String = ""
    var cardExpiration: String = ""; private set
    var billingAddress: BillingAddress = BillingAddress.empty()
    var countriesList: List<BillingCountryData> = emptyList(); private set

    // builder functions
    fun setStyle(style: Int) = apply { this.style = style }

    fun setForCardEdit(forCardEdit: Boolean) = apply { isForCardEdit = forCardEdit }

    fun setCollectTaxInformation(collect: Boolean) = apply { collectTaxInformation = collect }

    fun setCountriesList(countries: List<BillingCountryData>) = apply { countriesList = countries }

    fun setName(name: String) = apply { this.name = name }

    fun setCardNumber(number: String) = apply { cardNumber = number }

    fun setCardExpirationText(expiration: String) = apply { cardExpiration = expiration }

    fun setCountry(country: BillingCountryData) = apply { billingAddress.country = country }

    fun setOnFormSubmitListener(handler: MNConsumer<CreditCardModel>) = apply { onFormSubmitListener = handler }

    /** Edits the card on file: its name, expiry and billing address; number and code stay unknown. */
    fun fromCustomerData(customer: CustomerData) = apply {
        cardId = customer.card.id
        name = customer.card.name
        cardExpiration = "%02d/%02d".format(customer.card.expMonth, customer.card.expYear % 100)
        billingAddress = BillingAddress.createFromCustomer(customer)
    }

    /** What the form has to hold before it can be sent: a card on file only needs its expiry. */
    fun areAllMandatoryFieldsCompleted(): Boolean {
        val cardComplete = isForCardEdit ||
            (name.isNotBlank() && cardNumber.isNotBlank() && cardCvc.isNotBlank())
        val taxComplete = !collectTaxInformation ||
            (billingAddress.zipCode.isNotBlank() && billingAddress.countryCode.isNotBlank())
        return cardComplete && cardExpiration.isNotBlank() && taxComplete
    }

    /**
     * The card as entered, for the payment service; [requiredBillingLevel] 0 sends it without a
     * billing address.
     */
    fun buildNewCard(requiredBillingLevel: Int): Card {
        val expiration = PaymentUtils.parseExpirationDate(cardExpiration)
        return Card(
            id = cardId,
            name = name,
            number = cardNumber,
            cvc = cardCvc,
            expirationMonth = expiration?.month ?: 0,
            expirationYear = expiration?.year ?: 0,
            billingAddress = if (requiredBillingLevel == 0) BillingAddress.empty() else billingAddress,
        )
    }

    // exec functions
    fun signalFormCompleted(completed: Boolean) {
        formCompletionListener?.accept(this, completed)
    }

    fun signalFormSubmit() {
        MNCallback.safeInvoke(onFormSubmitListener, this)
    }
}
