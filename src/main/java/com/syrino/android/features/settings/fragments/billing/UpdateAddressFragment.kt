/*
 * Shows a form for adding or editing a billing address, with a save button in the title bar. The
 * companion factories store the payment method id, the country list and, for edits, the existing
 * address in the arguments, and lazy properties read them back on first use. Whether an address
 * was passed decides both the title and whether the form is pre-filled. Saving is handed to
 * BoundConsumer.
 */
package com.syrino.android.features.settings.fragments.billing

import app.dispatch7.BoundConsumer
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel

import android.os.Bundle

import com.syrino.android.R
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.payments.components.BillingAddressModel
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.settings.fragments.BaseSettingsFragment

import java.io.Serializable

class UpdateAddressFragment : BaseSettingsFragment<UpdateAddressFragment>() {
    companion object {
        /**
         * Key for the id passed as paymentMethodId; SettingsBillingFragment passes the customer id
         * under it.
         */
        const val ARGUMENT_CARD = "payment_method_id"
        const val ARGUMENT_ADDRESS = "address"
        const val ARGUMENT_COUNTRIES = "countries"

        fun createForUpdate(paymentMethodId: String,
                            address: BillingAddress,
                            countriesList: ArrayList<BillingCountryData>): UpdateAddressFragment {
            val fragment = UpdateAddressFragment()
            val arguments = fragment.arguments ?: Bundle()
            // linkedMapOf keeps insertion order, so the keys go into the bundle in the listed
            // order; every value must be Serializable.
            linkedMapOf<String, Serializable>(ARGUMENT_CARD to paymentMethodId,
                                              ARGUMENT_ADDRESS to address,
                                              ARGUMENT_COUNTRIES to countriesList)
                .forEach { (key, value) -> arguments.putSerializable(key, value) }
            fragment.arguments = arguments
            return fragment
        }

        fun createNew(paymentMethodId: String,
                      countriesList: ArrayList<BillingCountryData>): UpdateAddressFragment {
            val fragment = UpdateAddressFragment()
            val arguments = fragment.arguments ?: Bundle()
            // No address key is written, so existingAddress falls back to BillingAddress.empty()
            // and the form opens in add mode.
            linkedMapOf<String, Serializable>(ARGUMENT_CARD to paymentMethodId,
                                              ARGUMENT_COUNTRIES to countriesList)
                .forEach { (key, value) -> arguments.putSerializable(key, value) }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Each lazy property reads its argument on first use, after the factory has set the arguments;
     * a missing key yields the given default, such as "" here.
     */
    private val paymentMethodId: String by lazy {
        getArgumentSafe(ARGUMENT_CARD, "") as String
    }
    private val existingAddress: BillingAddress by lazy {
        getArgumentSafe(ARGUMENT_ADDRESS, BillingAddress.empty()) as BillingAddress
    }
    /**
     * Decides both the title and whether setBillingAddress is called; an address counts as
     * existing only when isNotEmpty returns true.
     */
    private val hasExistingAddress: Boolean by lazy { existingAddress.isNotEmpty() }
    @Suppress("UNCHECKED_CAST")
    private val countries: ArrayList<BillingCountryData> by lazy {
        // The element type is not checked at runtime; both factories store an
        // ArrayList<BillingCountryData> under this key.
        getArgumentSafe(ARGUMENT_COUNTRIES, ArrayList<BillingCountryData>()) as ArrayList<BillingCountryData>
    }
    /**
     * Created once per fragment instance, so each onSetupComponents call configures and adds this
     * same composite.
     */
    val addressComposite: BillingAddressComposite = BillingAddressComposite(BillingAddressModel())

    override fun onSetupComponents() {
        super.onSetupComponents()
        withBodyMarginsRes(null, null, R.dimen.pixel_40dp, R.dimen.pixel_40dp)
        setTitle(if (hasExistingAddress) R.string.edit_address
        else R.string.add_address)
        setTitleRightButton(R.string.save, { onClickSave(it) })
        addressComposite.model.setStyle(0)
        // The country list always comes from the arguments, while the address is set only when one
        // was passed.
        addressComposite.model.setCountriesList(countries)
        if (hasExistingAddress) {
            addressComposite.model.setBillingAddress(existingAddress)
        }
        addressComposite.withDefaultHorizontalMargins()
        addBodyComponent(addressComposite)
    }

    // Validates the form (showing its errors) and, when valid, saves the address.
    private fun onClickSave(saveButton: ButtonGutterModel) {
        BoundConsumer(this, 16).accept(saveButton)
    }
}
