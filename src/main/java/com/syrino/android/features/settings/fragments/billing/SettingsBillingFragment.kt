/*
 * Shows a customer's billing settings: an optional billing-address section and a credit-card
 * section, both built from the customerData held by the fragment. The customer comes from the
 * fragment arguments. Each add, edit or replace button first makes sure the billing country list
 * is loaded, then opens an address or card form for a result and keeps that form's request id.
 * When a form returns under that id, onFragmentResult swaps in the new customer or card data and
 * rebuilds the components, while the country list, once fetched, is reused by every later button
 * press.
 */
package com.syrino.android.features.settings.fragments.billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes

import app.text.TextChecks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.CardData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.extensions.joinNotBlankToCommaSeparatedString
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.models.FragmentModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel

import java.io.Serializable

class SettingsBillingFragment : BaseSettingsFragment<SettingsBillingFragment>() {
    companion object {
        /**
         * Stores the customer under the "customer_data" key, which onCreateView reads back when
         * customerData has not been set on this instance yet.
         */
        fun create(customerData: CustomerData): SettingsBillingFragment {
            val fragment = SettingsBillingFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("customer_data", customerData)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Set from the arguments in onCreateView unless already set, and replaced or updated by
     * results coming back from the address and card forms.
     */
    lateinit var customerData: CustomerData
    /**
     * Filled in place by ensureCountriesLoaded; an empty list means the countries are not loaded
     * yet, so the next button press fetches them.
     */
    var billingCountries: ArrayList<BillingCountryData> = ArrayList()
    /**
     * Id of the last form opened for a result; only a result carrying this id changes the customer
     * data.
     */
    private var updateRequestId: String? = ""

    override fun onCreateFragmentModel(): FragmentModel = fragmentModel ?: super.onCreateFragmentModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The isInitialized check keeps a value already held on this instance, including one set
        // from a form result, instead of resetting it to the argument copy when the view is
        // created again.
        if (!this::customerData.isInitialized) {
            // A missing argument falls back to an empty CustomerData.
            customerData = getArgumentSafe("customer_data", CustomerData()) as CustomerData
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)
        // Every result is handed to PaymentController here, before and regardless of the request
        // id check below.
        PaymentController.handleStripeCallback(this, requestId, result)
        // A CustomerData result replaces the whole customer, while a CardData result only replaces
        // its card; either way the components are rebuilt so the rows show the new values. Results
        // with another id or of any other type change nothing here.
        if (requestId == updateRequestId && result is CustomerData) {
            customerData = result
            onSetupComponents()
        } else if (requestId == updateRequestId && result is CardData) {
            customerData.card = result
            onSetupComponents()
        }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.billing_information)
        val ownableSpace: OwnableSpace = Network.current()
        // The address section is built only when the current network has tax enabled and also
        // requires a billing address; otherwise the screen starts with the card section.
        if (ownableSpace.isTaxEnabled && ownableSpace.isBillingAddressRequired) {
            addSection(R.string.billing_address)
            addSmallSpacer()
            if (customerData.hasBillingAddress) {
                val billingAddress = customerData.billingAddress
                addText(joinNotBlankToCommaSeparatedString(billingAddress.addressLine1,
                                                           billingAddress.addressLine2,
                                                           billingAddress.addressCity,
                                                           billingAddress.addressState,
                                                           billingAddress.addressZip,
                                                           billingAddress.addressCountry.countryName))
                addLeftSmallButton(true, R.string.edit_address, { onClickEditAddress(it) })
                    .withTopMarginRes(R.dimen.pixel_24dp)
            } else {
                addText(R.string.no_address_on_file)
                addLeftSmallButton(true, R.string.add_address, { onClickAddAddress(it) })
                    .withTopMarginRes(R.dimen.pixel_24dp)
            }
        }
        addSection(R.string.credit_card)
        addSmallSpacer()
        // With no card on file, the add button runs the same onClickEditCard path as the edit
        // button further down.
        if (customerData.card.isEmpty()) {
            addText(R.string.no_card_on_file)
            addLeftSmallButton(true, R.string.add_credit_card, { onClickEditCard(it) })
                .withTopMarginRes(R.dimen.pixel_24dp)
        } else {
            val card = customerData.card
            val billingAddress = customerData.billingAddress
            // The number row shows only the stored last4 value, and the CVC row shows a fixed hint
            // string rather than anything from the card.
            addLabeledRow(R.string.cc_name, card.name)
            addLabeledRow(R.string.cc_number, card.last4)
            addLabeledRow(R.string.cc_cvc, ContextResolver.getString(this, R.string.cc_cvc_hint))
            // Month and year are passed to the slash_conjunction_template string in that order.
            addLabeledRow(R.string.cc_expiration_short,
                          ContextResolver.getStringFormatted(this,
                                                             R.string.slash_conjunction_template,
                                                             card.expMonth,
                                                             card.expYear))
            // Zip and country rows come from the customer's billing address, not from the card;
            // the tax id row is added only when the tax id is not blank.
            addLabeledRow(R.string.cc_zip, billingAddress.addressZip)
            addLabeledRow(R.string.cc_country, billingAddress.addressCountry.countryName)
            if (!TextChecks.isBlank(customerData.taxId)) {
                addLabeledRow(R.string.cc_tax_id, customerData.taxId)
            }
            addLeftSmallButton(true, R.string.edit_card, { onClickEditCard(it) })
                .withTopMarginRes(R.dimen.pixel_24dp)
                .withBottomMarginRes(R.dimen.pixel_8dp)
            // Edit and replace both hand the customer and the country list to UpdateCardFragment
            // and differ only in which factory builds the form.
            addLeftSmallButton(false, R.string.replace_card, { onClickReplaceCard(it) })
        }
    }

    /**
     * Builds one two-column row, label on the left and value on the right, and appends it to the
     * body, so the order of calls sets the order of rows.
     */
    private fun addLabeledRow(@StringRes label: Int, value: String) {
        val row = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
        row.model.setColumnWidth(0)
        val labelComponent = TextComponent.create(label, 3211520)
        labelComponent.withTopMarginRes(R.dimen.pixel_8dp)
        labelComponent.withDefaultHorizontalMargins()
        row.setLeftComponent(labelComponent)
        val valueComponent = TextComponent.create(value, 3212032)
        valueComponent.withTopMarginRes(R.dimen.pixel_8dp)
        valueComponent.setHorizontalAlignment(2)
        valueComponent.withDefaultHorizontalMargins()
        row.setRightComponent(valueComponent)
        addBodyComponent(row)
    }

    private fun onClickAddAddress(vm: LegacyButtonModel) {
        // The request id is stored only once the countries are ready and the form has opened; if
        // loading fails, no form opens and the previous id stays.
        ensureCountriesLoaded(vm, {
            updateRequestId = FragmentNavigator.showFragmentForResult(
                    UpdateAddressFragment.createNew(customerData.getCustomerID(),
                                                    billingCountries))
        })
    }

    private fun onClickEditAddress(vm: LegacyButtonModel) {
        ensureCountriesLoaded(vm, ::setCountryEdit)
    }

    /** Opens the address form (country list included) filled with the customer's address. */
    fun setCountryEdit() {
        updateRequestId = FragmentNavigator.showFragmentForResult(
                UpdateAddressFragment.createForUpdate(customerData.getCustomerID(),
                                                      BillingAddress.createFromCustomer(customerData),
                                                      billingCountries))
    }

    private fun onClickEditCard(vm: LegacyButtonModel) {
        ensureCountriesLoaded(vm, {
            openUpdateCard(UpdateCardFragment.createForCardEdit(customerData,
                                                                billingCountries))
        })
    }

    private fun onClickReplaceCard(vm: LegacyButtonModel) {
        ensureCountriesLoaded(vm, {
            openUpdateCard(UpdateCardFragment.createForReplaceCard(customerData,
                                                                   billingCountries))
        })
    }

    // Runs the action right away when the countries are already known, otherwise loads them first
    fun ensureCountriesLoaded(vm: LegacyButtonModel,
                                      onSuccess: MNAction) {
        // Countries already loaded run the action at once, without touching the button state.
        if (!billingCountries.isEmpty()) {
            onSuccess.run()
            return
        }
        // The button stays busy while the fetch runs and goes idle on success or failure; on
        // failure the action is never run.
        vm.markBusy()
        NetworkPresenter.getBillingCountries(this,
                                             { countries ->
                                                 billingCountries.clear()
                                                 billingCountries.addAll(countries)
                                                 vm.markIdle()
                                                 onSuccess.run()
                                             },
                                             { vm.markIdle() })
    }

    /**
     * Records the card form's request id so that its CardData or CustomerData result is applied in
     * onFragmentResult.
     */
    fun openUpdateCard(fragment: UpdateCardFragment) {
        updateRequestId = FragmentNavigator.showFragmentForResult(fragment)
    }
}
