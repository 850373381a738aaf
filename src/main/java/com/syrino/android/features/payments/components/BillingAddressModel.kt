/*
 * Holds the BillingAddress being edited, the country list, a style value and two listeners for
 * BillingAddressComposite. The field setters change the current BillingAddress in place and return
 * the model for chaining. setBillingAddress instead swaps in another object. The composite calls
 * signalFormCompleted when completeness flips and signalFormSubmit from the last field's IME
 * action.
 */
package com.syrino.android.features.payments.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class BillingAddressModel : BaseComponentModel<BillingAddressModel>() {
    /**
     * The composite reads this to pick the field style and the dropdown contrast.
     */
    var style: Int = 0; private set

    // listeners
    var onFormSubmitListener: MNConsumer<BillingAddressModel>? = null; private set
    /**
     * Unlike onFormSubmitListener, this is set directly because it has no builder method.
     */
    var formCompletionListener: MNBiConsumer<in BillingAddressModel, in Boolean>? = null

    // data
    var billingAddress: BillingAddress = BillingAddress.empty()
    var countriesList: List<BillingCountryData> = emptyList()

    // builder functions
    fun clearAll() = apply {
        // Clears the current object in place, so anyone sharing that BillingAddress sees it
        // emptied.
        billingAddress.clear()
    }

    fun setAddressLine1(address: String) = apply {
        billingAddress.addressLinePrimary = address
    }

    fun setAddressLine2(address: String) = apply {
        billingAddress.addressLineSecondary = address
    }

    fun setBillingAddress(address: BillingAddress) = apply {
        // Replaces the reference, and later setters change the new object rather than the previous
        // one.
        billingAddress = address
    }

    fun setCountriesList(countries: List<BillingCountryData>) = apply {
        countriesList = countries
    }

    fun setCity(city: String) = apply {
        billingAddress.city = city
    }

    fun setCountry(country: BillingCountryData) = apply {
        // The whole country object is stored, and the composite matches dropdown entries by the
        // address's countryCode.
        billingAddress.country = country
    }

    fun setOnFormSubmitListener(handler: MNConsumer<BillingAddressModel>) = apply {
        onFormSubmitListener = handler
    }

    fun setState(state: String) = apply {
        billingAddress.state = state
    }

    fun setStyle(style: Int) = apply {
        this.style = style
    }

    fun setZipCode(zipCode: String) = apply {
        billingAddress.zipCode = zipCode
    }

    // exec functions
    fun signalFormCompleted(completed: Boolean) {
        // If no listener is set, nothing happens.
        formCompletionListener?.accept(this, completed)
    }

    fun signalFormSubmit() {
        // The listener may still be null here, since it is only set through
        // setOnFormSubmitListener.
        MNCallback.safeInvoke(onFormSubmitListener, this)
    }
}
