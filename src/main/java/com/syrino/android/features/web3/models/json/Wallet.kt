package com.syrino.android.features.web3.models.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A crypto wallet linked to the user: its address and provider, whether it is the active one, and
 * (on the device only) whether it is picked in a list.
 */
class Wallet : JsonData() {
    @SerializedName("address")
    var address: String = ""

    @SerializedName("provider")
    var provider: String = ""

    @SerializedName("provider_image_url")
    var providerImageUrl: String = ""

    @SerializedName("active")
    var isActive: Boolean = false

    @Transient
    var selected: Boolean = false

    override fun isEmpty(): Boolean = address.isBlank()
}
