/*
 * Builds the request body for a customer update by copying a BillingAddress into the nested
 * address object and attaching the optional card change and tax id.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.payments.data.BillingAddress

/**
 * A customer update: the billing address, and optionally a card change and a tax id.
 */
class CustomerBodyData
{
    // Nested so that the address goes out as its own JSON object under billing_address, with the
    // address_* key names.
    class AddressBody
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
        var addressCountry: String = ""
    }

    @SerializedName("billing_address")
    var billingAddress: AddressBody = AddressBody()

    @SerializedName("card")
    var card: CardBodyData? = null

    @SerializedName("tax_id")
    var taxId: String? = null

    companion object
    {
        // JvmOverloads gives Java callers overloads that take just the address, or the address and
        // card, with the remaining arguments left null.
        @JvmStatic
        @JvmOverloads
        fun create(address: BillingAddress, card: CardBodyData? = null, taxId: String? = null): CustomerBodyData =
            CustomerBodyData().apply {
                billingAddress = AddressBody().apply {
                    addressLine1 = address.addressLinePrimary
                    addressLine2 = address.addressLineSecondary
                    addressCity = address.city
                    addressState = address.state
                    addressZip = address.zipCode
                    // The country goes out as the plain country code string, while
                    // BillingAddressData reads address_country back as a country object.
                    addressCountry = address.countryCode
                }
                this.card = card
                this.taxId = taxId
            }
    }
}
