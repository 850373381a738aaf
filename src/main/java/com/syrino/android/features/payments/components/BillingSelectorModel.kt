package com.syrino.android.features.payments.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.ui.components.CollapsibleContainerModel

/**
 * The checkout's billing section: the address on file (if any) or a new address entered in
 * [addressModel]. Which of the two is chosen is [useSavedAddress].
 */
class BillingSelectorModel : CollapsibleContainerModel() {

    init {
        title = MNString.fromStringRes(R.string.billing_address)
    }

    val addressModel = BillingAddressModel()

    @set:JvmName("assignSavedAddress")
    var savedAddress: BillingAddress = BillingAddress.empty()

    var useSavedAddress: Boolean = true

    /** Whether the space asks for the whole address or only the postal code and country. */
    var requiresFullAddress: Boolean = false

    /** 1 is the dark (onboarding) style. */
    var contrastStyle: Int = 0

    var preExpansionListener: MNAction? = null
    var nextButtonClickListener: MNConsumer<Any?>? = null

    /** The address entered by hand. */
    @set:JvmName("assignNewAddress")
    var newAddress: BillingAddress
        get() = addressModel.billingAddress
        set(value) { addressModel.billingAddress = value }

    @set:JvmName("assignCountriesList")
    var countriesList: List<BillingCountryData>
        get() = addressModel.countriesList
        set(value) { addressModel.countriesList = value }

    fun setSavedAddress(address: BillingAddress) {
        savedAddress = address
    }

    fun setNewAddress(address: BillingAddress) {
        newAddress = address
    }

    fun setCountriesList(countries: List<BillingCountryData>) {
        countriesList = countries
    }

    fun hasSavedAddress(): Boolean = if (requiresFullAddress) savedAddress.isFull() else savedAddress.isPartial()

    fun savedAddressSelected(): Boolean = hasSavedAddress() && useSavedAddress

    fun setPreExpansionListener(listener: MNAction) = apply { preExpansionListener = listener }

    fun setNextButtonClickListener(listener: MNConsumer<Any?>) = apply { nextButtonClickListener = listener }

    fun signalNextButtonClick() {
        MNCallback.safeInvoke(nextButtonClickListener, this)
    }
}
