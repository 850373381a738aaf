/*
 * Holds a customer's billing address, card and tax id as read from JSON, and reports which of them
 * are present.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class CustomerData : JsonData()
{
    @SerializedName("id")
    private var customerId: String = ""

    @SerializedName("billing_address")
    var billingAddress: BillingAddressData = BillingAddressData()

    @SerializedName("card")
    var card: CardData = CardData()

    @SerializedName("tax_id")
    var taxId: String = ""

    fun getCustomerID(): String = customerId

    /**
     * Shows only the card's last four digits and the billing zip and country; with no card and no
     * address the result is "Card: { None }, Billing Address: {  }".
     */
    val debugSummary: String
        get() = buildString {
            append("Card: { ")
            append(if (hasCard) card.last4 else "None")
            append(" }, Billing Address: { ")
            if (hasBillingAddress)
            {
                append("${billingAddress.addressZip}, ${billingAddress.addressCountry}")
            }
            append(" }")
        }

    val hasBillingAddress: Boolean
        get() = billingAddress.isNotEmpty()

    val hasCard: Boolean
        get() = card.isNotEmpty()

    /**
     * Because this uses isBlank, a tax id made only of whitespace counts as absent.
     */
    val hasTaxId: Boolean
        get() = !taxId.isBlank()

    /**
     * True only when all three parts are absent; any one of them being present makes the customer
     * non-empty.
     */
    override fun isEmpty(): Boolean
    {
        return billingAddress.isEmpty() &&
            card.isEmpty() &&
            taxId.isBlank()
    }
}
