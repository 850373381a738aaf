package com.syrino.android.features.web3.models.json.body

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Links a wallet to the member: its address and provider, and the message that the wallet signed
 * with its signature, which the server checks against the address.
 */
class CreateWalletBody(
    @SerializedName("address")
    var address: String = "",

    @SerializedName("provider")
    var provider: String = "",

    @SerializedName("message")
    var message: String = "",

    @SerializedName("signature")
    var signature: String = "",
) : Serializable
