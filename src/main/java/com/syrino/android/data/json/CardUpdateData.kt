package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The answer to adding a card: the secret to confirm it with.
 */
class CardUpdateData : JsonData()
{
    @SerializedName("client_secret")
    var clientSecret: String = ""

    override fun isEmpty(): Boolean = clientSecret.isBlank()
}
