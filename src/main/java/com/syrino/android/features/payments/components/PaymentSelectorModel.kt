package com.syrino.android.features.payments.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.CardData
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.payments.data.Card
import com.syrino.android.ui.components.CollapsibleContainerModel

/**
 * The checkout's payment section: the card on file (if any) or a new card entered in
 * [creditCardModel]. Which of the two is chosen is [useSavedCard].
 */
class PaymentSelectorModel : CollapsibleContainerModel() {

    init {
        title = MNString.fromStringRes(R.string.credit_card)
    }

    val creditCardModel = CreditCardModel()

    @get:JvmName("savedCardValue")
    var savedCard: CardData = CardData()

    var useSavedCard: Boolean = true

    /** 1 is the dark (onboarding) style. */
    var contrastStyle: Int = 0

    var preExpansionListener: MNAction? = null
    var nextButtonClickListener: MNConsumer<Any?>? = null

    @set:JvmName("assignBillingAddress")
    var billingAddress: BillingAddress
        get() = creditCardModel.billingAddress
        set(value) { creditCardModel.billingAddress = value }

    var countriesList: List<BillingCountryData>
        get() = creditCardModel.countriesList
        set(value) { creditCardModel.setCountriesList(value) }

    var collectTaxInformation: Boolean
        get() = creditCardModel.collectTaxInformation
        set(value) { creditCardModel.setCollectTaxInformation(value) }

    fun getSavedCard(): CardData = savedCard

    fun setBillingAddress(address: BillingAddress) {
        billingAddress = address
    }

    fun hasSavedCard(): Boolean = savedCard.id.isNotBlank()

    /** True once a new card's number and expiry were typed in: enough to be worth offering to save. */
    val isSufficientlyDirty: Boolean
        get() = creditCardModel.cardNumber.isNotBlank() && creditCardModel.cardExpiration.isNotBlank()

    fun savedCardSelected(): Boolean = hasSavedCard() && useSavedCard

    /** The chosen card can pay: an unexpired card on file, or a new card with every field filled. */
    fun isSelectedCardValid(): Boolean = if (savedCardSelected()) {
        PaymentUtils.isValidExpirationDate(savedCard.expMonth, savedCard.expYear)
    } else {
        creditCardModel.areAllMandatoryFieldsCompleted()
    }

    @get:JvmName("isSelectedCardValidValue")
    val isSelectedCardValid: Boolean
        get() = isSelectedCardValid()

    /** The new card as entered, with the billing address (the tax details) it goes with. */
    fun buildNewCard(): Card = creditCardModel.buildNewCard(if (collectTaxInformation) 1 else 2)

    fun setPreExpansionListener(listener: MNAction) = apply { preExpansionListener = listener }

    fun setNextButtonClickListener(listener: MNConsumer<Any?>) = apply { nextButtonClickListener = listener }

    fun signalNextButtonClick() {
        MNCallback.safeInvoke(nextButtonClickListener, this)
    }
}
