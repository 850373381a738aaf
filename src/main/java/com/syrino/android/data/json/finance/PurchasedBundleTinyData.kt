package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.extensions.isEqualAny

open class PurchasedBundleTinyData : BundleTinyData() {
    @SerializedName("subscription_status")
    var subscriptionStatus: String = ""

    /**
     * Both past-due statuses count; any other status, including empty, does not.
     */
    fun isPastDue() = subscriptionStatus.isEqualAny(arrayOf("past_due", "past_due_incomplete"))

    override fun isEmpty(): Boolean = id < 0L

    // The same checks as properties, for the callers that read them that way.
    @get:JvmName("isPastDueValue") val isPastDue: Boolean get() = isPastDue()
}
