package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A country that billing addresses may name.
 */
class BillingCountryData : JsonData()
{
    @SerializedName("country_name")
    var countryName: String = ""

    @SerializedName("country_code")
    var countryCode: String = ""

    @SerializedName("has_tax_exemption")
    var hasTaxExemption: Boolean = false

    /** The caller's own country, preselected in the card form. */
    @SerializedName("is_current")
    var isCurrent: Boolean = false

    override fun isEmpty(): Boolean = countryCode.isBlank()

    override fun toString(): String = countryName
}
