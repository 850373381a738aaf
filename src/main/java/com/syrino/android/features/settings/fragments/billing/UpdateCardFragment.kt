/*
 * Shows a settings screen for adding a new payment card, editing the saved one or replacing it,
 * picked from the arguments set by the companion factories. The lazy properties read those
 * arguments on first use, and onSetupComponents turns them into a title, a prefilled
 * CreditCardComposite and a footer. That composite's model gets its style, countries, edit flag
 * and tax setting before its billing address is filled. Fragment results are passed on to
 * PaymentController after the base class handles them.
 */
package com.syrino.android.features.settings.fragments.billing

import app.consumers5.SwitchConsumer
import app.fragments.actions.MultiCallback
import android.os.Bundle

import app.billing.callbacks.PurchaseLinkConsumer

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.features.payments.components.CreditCardModel
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.models.FragmentModel

import java.io.Serializable

@Suppress("UNUSED")
class UpdateCardFragment : BaseSettingsFragment<UpdateCardFragment>()
{
    /**
     * Reads the network setting once, on first access, and inverts it: tax fields are collected
     * only when a billing address is not required.
     */
    private val collectTaxInformation : Boolean
            by lazy { !Network.current().isBillingAddressRequired }

    /**
     * Falls back to a default CustomerData() when no customer argument was set, as in
     * createForNewCard.
     */
    val existingCustomerData : CustomerData
            by lazy { getArgumentSafe(ARGUMENT_CUSTOMER_DATA, CustomerData()) }

    private val replacingCard: Boolean
            by lazy { getArgumentSafe(ARGUMENT_REPLACE_CARD, false) }

    /**
     * Edit mode needs saved customer data and no replace flag, so it and replace mode never hold
     * together.
     */
    private val cardEditFlag: Boolean
            by lazy { existingCustomerData.isNotEmpty() && !isReplacingCard() }

    val countries: List<BillingCountryData>
            by lazy { getArgumentSafe(ARGUMENT_COUNTRIES, arrayListOf<BillingCountryData>()) }

    val creditCardComposite = CreditCardComposite(CreditCardModel())

    //region Getters
    fun findCurrentCountry(list: List<BillingCountryData>): BillingCountryData {
        // Takes the first country marked current; with an empty list or none marked, a new default
        // BillingCountryData is returned.
        return list.firstOrNull { it.isCurrent }
            ?: BillingCountryData()
    }

    private fun isReplacingCard() = replacingCard

    private fun isCardEdit() = cardEditFlag
    //endregion

    //region Lifecycle
    override fun onCreateFragmentModel(): FragmentModel
    {
        // Reuses a model that is already set, so the base class only builds one when none exists.
        return fragmentModel ?: super.onCreateFragmentModel()
    }

    override fun onFragmentResult(
        requestId: String,
        result: Serializable?
    ) {
        // The base class handles the result first, then the same request id and result go to
        // PaymentController.
        super.onFragmentResult(requestId, result)
        PaymentController.handleStripeCallback(this, requestId, result)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        withBodyMarginsRes(null, null, R.dimen.pixel_40dp, R.dimen.pixel_40dp)

        // Example: createForReplaceCard sets the replace flag, so cardEditFlag is false and the
        // title is replace_card; with neither flag it is add_credit_card.
        setTitle(when {
            isCardEdit() -> R.string.edit_card
            isReplacingCard() -> R.string.replace_card
            else -> R.string.add_credit_card
        })

        setTitleRightButton(R.string.save) {
            SwitchConsumer(this, 16).accept(it)
        }
        creditCardComposite.apply {
            with (model) {
                setStyle(0)
                setCountriesList(countries)
                setForCardEdit(isCardEdit())
                setCollectTaxInformation(collectTaxInformation)
            }
            prefillUsersName()

            when {
                isCardEdit() -> {
                    // Edit mode fills the whole form from the saved customer data.
                    model.fromCustomerData(existingCustomerData)
                }
                isReplacingCard() -> {
                    // The address is copied from the saved customer and then partly cleared below.
                    model.billingAddress = BillingAddress.createFromCustomer(existingCustomerData)

                    // ONLY IF BILLING ADDRESS IS NOT REQUIRED, reset zip, country and tax id
                    if (!Network.current().isBillingAddressRequired) {
                        model.billingAddress.zipCode = ""
                        model.billingAddress.country = findCurrentCountry(countries)
                        model.billingAddress.taxId = ""
                    }
                }
                else -> {
                    // A new card starts with an empty address that only has the current country
                    // set.
                    val billingAddress = BillingAddress.empty()
                    billingAddress.country = findCurrentCountry(countries)
                    model.billingAddress = billingAddress
                }
            }
            withDefaultHorizontalMargins()
        }
        addBodyComponent(creditCardComposite)

        // Edit mode with an ongoing subscription shows a link text instead of the delete button.
        if (isCardEdit()) {
            if (User.current().hasOngoingSubscription) {
                addTextWithLinkHandler(R.string.delete_card_blocked, PurchaseLinkConsumer.INSTANCE)
            }
            else {
                addLeftSmallDangerButton(false, R.string.delete_card) {
                    MultiCallback(this, 16).accept(it)
                }
            }
        }
        else {
            // The add and replace screens show the authorization text here.
            addText(R.string.authorize_mighty_payments)
                .withTopMarginRes(R.dimen.pixel_16dp)
        }
    }
    //endregion

    //region Pages
    companion object
    {
        const val ARGUMENT_CUSTOMER_DATA = "customer_data"
        const val ARGUMENT_REPLACE_CARD = "replace_card"
        const val ARGUMENT_COUNTRIES = "countries"

        // Leaves out the replace flag, so replacingCard is false and non-empty customer data gives
        // edit mode.
        fun createForCardEdit(
            customerData: CustomerData,
            countriesList: ArrayList<BillingCountryData>
        ): UpdateCardFragment {
            return UpdateCardFragment().apply {
                val args = arguments ?: Bundle()
                val serializables = LinkedHashMap<String, Any>()
                serializables[ARGUMENT_CUSTOMER_DATA] = customerData
                serializables[ARGUMENT_COUNTRIES] = countriesList
                for ((key, value) in serializables) {
                    // Every value must be Serializable, or this cast throws at runtime.
                    args.putSerializable(key, value as Serializable)
                }
                arguments = args
            }
        }

        fun createForReplaceCard(
            customerData: CustomerData,
            countriesList: ArrayList<BillingCountryData>
        ): UpdateCardFragment {
            return UpdateCardFragment().apply {
                val args = arguments ?: Bundle()
                val serializables = LinkedHashMap<String, Any>()
                serializables[ARGUMENT_CUSTOMER_DATA] = customerData
                serializables[ARGUMENT_REPLACE_CARD] = true
                serializables[ARGUMENT_COUNTRIES] = countriesList
                for ((key, value) in serializables) {
                    args.putSerializable(key, value as Serializable)
                }
                arguments = args
            }
        }

        // Sets only the country list, so customer data and the replace flag take their defaults.
        fun createForNewCard(
            countriesList: ArrayList<BillingCountryData>
        ): UpdateCardFragment {
            return UpdateCardFragment().apply {
                val args = arguments ?: Bundle()
                val serializables = LinkedHashMap<String, Any>()
                serializables[ARGUMENT_COUNTRIES] = countriesList
                for ((key, value) in serializables) {
                    args.putSerializable(key, value as Serializable)
                }
                arguments = args
            }
        }
    }
    //endregion
}
