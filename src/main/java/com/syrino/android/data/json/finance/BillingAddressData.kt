/*
 * Reads a customer's stored billing address, with the country as a nested object.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The billing address stored with a customer.
 */
class BillingAddressData : JsonData()
{
    @SerializedName("address_line1")
    var addressLine1: String = ""

    @SerializedName("address_line2")
    var addressLine2: String = ""

    @SerializedName("address_city")
    var addressCity: String = ""

    @SerializedName("address_state")
    var addressState: String = ""

    @SerializedName("address_zip")
    var addressZip: String = ""

    @SerializedName("address_country")
    var addressCountry: BillingCountryData = BillingCountryData()

    /**
     * Empty only when both the zip and the country code are blank: a zip of "" with country code
     * "US" still counts as filled.
     */
    override fun isEmpty(): Boolean = addressZip.isBlank() && addressCountry.isEmpty()
}
