package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * An invitation into a network, found by its token.
 */
class InviteData : JsonData()
{
    @SerializedName("token")
    var token: String = ""

    /** The role the invited member will have. */
    @SerializedName("role")
    var role: String = ""

    @SerializedName("recipient_email")
    var recipientEmail: String = ""

    @SerializedName("recipient_first_name")
    var recipientFirstName: String = ""

    @SerializedName("recipient_last_name")
    var recipientLastName: String = ""

    @SerializedName("skip_network_payment")
    var skipNetworkPayment: Boolean = false

    override fun isEmpty(): Boolean = token.isBlank()
}
