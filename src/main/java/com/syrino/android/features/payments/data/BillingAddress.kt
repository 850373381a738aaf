package com.syrino.android.features.payments.data

import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.CustomerData
import java.io.Serializable

/**
 * A billing address as the checkout forms edit it. A full address has every line the form asks
 * for; a partial one has only the postal code and country (what a card alone needs).
 */
class BillingAddress : Serializable {
    var addressLinePrimary: String = ""
    var addressLineSecondary: String = ""
    var city: String = ""
    var state: String = ""
    var zipCode: String = ""
    var country: BillingCountryData = BillingCountryData()
    var taxId: String = ""

    val countryCode: String get() = country.countryCode

    val countryHasTaxExemption: Boolean get() = country.hasTaxExemption

    fun isFull(): Boolean =
        addressLinePrimary.isNotBlank() && city.isNotBlank() && zipCode.isNotBlank() && countryCode.isNotBlank()

    fun isPartial(): Boolean = zipCode.isNotBlank() && countryCode.isNotBlank()

    /** True when any line of the address is filled in. */
    fun isNotEmpty(): Boolean =
        listOf(addressLinePrimary, addressLineSecondary, city, state, zipCode, countryCode).any { it.isNotBlank() }

    fun clear() {
        addressLinePrimary = ""
        addressLineSecondary = ""
        city = ""
        state = ""
        zipCode = ""
        country = BillingCountryData()
        taxId = ""
    }

    companion object {
        @JvmStatic
        fun empty(): BillingAddress = BillingAddress()

        /** The address the customer has on file, with their tax id. */
        @JvmStatic
        fun createFromCustomer(customer: CustomerData): BillingAddress = BillingAddress().apply {
            val data = customer.billingAddress
            addressLinePrimary = data.addressLine1
            addressLineSecondary = data.addressLine2
            city = data.addressCity
            state = data.addressState
            zipCode = data.addressZip
            country = data.addressCountry
            taxId = customer.taxId
        }
    }
}
