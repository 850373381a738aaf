package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * The card part of a customer update: which card, and its new expiry.
 */
class CardBodyData
{
    @SerializedName("id")
    var id: String = ""

    @SerializedName("exp_month")
    var expMonth: Int = 0

    @SerializedName("exp_year")
    var expYear: Int = 0

    companion object
    {
        @JvmStatic
        fun createForCardEdit(cardId: String, expMonth: Int, expYear: Int): CardBodyData = CardBodyData().apply {
            id = cardId
            this.expMonth = expMonth
            this.expYear = expYear
        }
    }
}
