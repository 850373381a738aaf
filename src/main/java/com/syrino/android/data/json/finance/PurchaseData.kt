/*
 * Models one purchase as parsed by Gson, with -1 and empty-string defaults for fields the JSON
 * leaves out. Its plan picks the price summary wording, and its payment platform and tax flags
 * decide what is appended after it.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.inTextEllipsis
import com.syrino.android.extensions.toMonthDayYearDate

class PurchaseData : JsonData() {
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("amount")
    var amount: Int = -1

    @SerializedName("plan")
    var plan: PlanData = PlanData()

    @SerializedName("created_at")
    var createdAt: String = ""

    @SerializedName("payment_platform")
    var paymentPlatform: String = ""

    @SerializedName("wallet_address")
    var walletAddress: String = ""

    @SerializedName("tax_enabled")
    var taxEnabled: Boolean = false

    @SerializedName("tax_inclusive")
    var taxInclusive: Boolean = false

    fun isApplePayment(): Boolean = paymentPlatform == "apple"

    fun isStripePayment(): Boolean = paymentPlatform == "stripe"

    fun getShortAddress(): String = walletAddress.inTextEllipsis(6, 4)

    /**
     * Both templates take the createdAt date, and a token-gated plan gets the start-date wording.
     * Example: a "stripe" purchase with taxEnabled true and taxInclusive false gets the date text,
     * then ".", then the excludes-taxes note.
     */
    fun getPriceSummaryText(): MNString {
        val priceSummary =
            if (plan.isTokenGated()) MNString.fromStringRes(
                R.string.token_gated_start_date_template,
                createdAt.toMonthDayYearDate())
            else
                MNString.fromStringRes(
                    R.string.purchased_on_template,
                    createdAt.toMonthDayYearDate())

        // For "apple" payments the summary ends at the date text. Since priceSummary is a val, +=
        // here changes that MNString in place.
        if (!isApplePayment()) {
            priceSummary += "."
            if (taxEnabled) {
                priceSummary += if (taxInclusive) R.string.includes_taxes_new_line_template
                else R.string.excludes_taxes_new_line_template
            }
        }

        return priceSummary
    }

    /**
     * Only the exact -1 default counts as empty, whereas SubscriptionData treats any negative id
     * as empty.
     */
    override fun isEmpty(): Boolean = id == -1L
}
