package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A payment card on file; only its last four digits are ever sent.
 */
class CardData : JsonData()
{
    @SerializedName("id")
    var id: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("brand")
    var brand: String = ""

    @SerializedName("last4")
    var last4: String = ""

    @SerializedName("exp_month")
    var expMonth: Int = 0

    @SerializedName("exp_year")
    var expYear: Int = 0

    override fun isEmpty(): Boolean = id.isBlank()
}
