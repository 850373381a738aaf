package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.finance.CardData

/**
 * The answer to adding a card: the secret to confirm it with.
 */
class CardUpdateData : JsonData()
{
    @SerializedName("client_secret")
    var clientSecret: String = ""

    /** True when the bank asks for a further check (such as 3-D Secure) before the card is usable. */
    @SerializedName("requires_action")
    var requiresAction: Boolean = false

    @SerializedName("payment_method_id")
    var paymentMethodId: String = ""

    @SerializedName("card")
    var card: CardData = CardData()

    override fun isEmpty(): Boolean = clientSecret.isBlank()
}
