package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The answer to a purchase: whether the payment needs a further step (such as 3-D Secure).
 */
class PaymentResponseData : JsonData()
{
    @SerializedName("requires_action")
    var requiresAction: Boolean = false

    @SerializedName("intent_type")
    var intentType: String? = null

    @SerializedName("confirmation_method")
    var confirmationMethod: String = ""

    @SerializedName("client_secret")
    var clientSecret: String = ""

    @SerializedName("payment_method_id")
    var paymentMethodId: String? = null

    @SerializedName("bundle_id")
    var bundleId: Long? = null

    @SerializedName("plan_id")
    var planId: Long? = null

    override fun isEmpty(): Boolean = false
}
