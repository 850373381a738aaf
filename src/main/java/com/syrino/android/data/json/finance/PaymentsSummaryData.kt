/*
 * Groups a user's payment lists from one JSON response: upcoming charges as subscriptions, then
 * subscriptions, purchases, free items and token-gated items as purchased bundles.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.ListData

class PaymentsSummaryData : JsonData()
{
    @SerializedName("upcoming_charges")
    var upcomingCharges: ListData<SubscriptionData> = ListData()

    @SerializedName("subscriptions")
    var subscriptions: ListData<PurchasedBundleTinyData> = ListData()

    @SerializedName("purchases")
    var purchases: ListData<PurchasedBundleTinyData> = ListData()

    @SerializedName("free")
    var free: ListData<PurchasedBundleTinyData> = ListData()

    @SerializedName("token_gated")
    var tokenGated: ListData<PurchasedBundleTinyData> = ListData()

    /**
     * A single item in any of the five lists is enough to make the summary non-empty.
     */
    override fun isEmpty(): Boolean
    {
        return upcomingCharges.isEmpty() &&
            subscriptions.isEmpty() &&
            purchases.isEmpty() &&
            free.isEmpty() &&
            tokenGated.isEmpty()
    }
}
