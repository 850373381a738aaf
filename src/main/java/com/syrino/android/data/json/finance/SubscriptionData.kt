/*
 * Models one subscription parsed by Gson: a status string, the payment platform, period dates kept
 * as raw strings, and a current plan and a pending plan. Wherever a pending plan is non-empty it
 * stands in for the current plan through getPendingPlanIfAvailable, both for the summary wording
 * and for whether tax text is added. The two text builders also read global state, the current
 * user and the current network. Their output therefore depends on that state at the moment they
 * are called.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.toMonthDayYearDate

class SubscriptionData : JsonData() {
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("bundle_id")
    var bundleId: Long = -1L

    @SerializedName("status")
    var status: String = ""

    @SerializedName("cancel_at_period_end")
    var cancelAtPeriodEnd: Boolean = false

    @SerializedName("payment_platform")
    var paymentPlatform: String = ""

    @SerializedName("created_at")
    var createdAt: String = ""

    @SerializedName("started_at")
    var startedAt: String = ""

    @SerializedName("canceled_at")
    var canceledAt: String = ""

    @SerializedName("ended_at")
    var endedAt: String = ""

    @SerializedName("trial_end")
    var trialEnd: String = ""

    @SerializedName("current_period_start")
    var currentPeriodStart: String = ""

    @SerializedName("current_period_end")
    var currentPeriodEnd: String = ""

    @SerializedName("plan")
    var plan: PlanData = PlanData()

    @SerializedName("pending_plan")
    var pendingPlan: PlanData = PlanData()

    @SerializedName("tax_inclusive")
    var taxInclusive: Boolean = false

    fun isActive(): Boolean = status == "active"

    fun isActiveOrTrialing(): Boolean = isActive() || isTrialing()

    fun isCancelled(): Boolean = status == "canceled"

    fun isTrialing(): Boolean = status == "trialing"

    fun isPastDue() = status.isEqualAny(arrayOf("past_due", "past_due_incomplete"))

    fun isApplePayment(): Boolean = paymentPlatform == "apple"

    fun isStripePayment(): Boolean = paymentPlatform == "stripe"

    /**
     * A non-empty pending plan takes precedence over plan, so it decides the summary wording and
     * whether tax text is added.
     */
    fun getPendingPlanIfAvailable(): PlanData = if (hasPendingPlan) pendingPlan else plan

    val hasPendingPlan: Boolean
        get() = !pendingPlan.isEmpty()

    /**
     * A user who needs payment authorization gets only the authorization text. Everyone else gets
     * the failed-payment sentence, then a space, then a follow-up that names the bundle.
     */
    fun getPastDueBillingInfoText(bundleName: String): MNString {
        if (User.current().needsPaymentAuthorization()) {
            return MNString.fromStringRes(
                R.string.payment_needs_authorization_plan_settings_template,
                bundleName)
        }

        val textString = MNString.fromStringRes(R.string.not_able_to_process_last_payment) + " "
        // Apple subscriptions get text with only the bundle name. Others also get
        // currentPeriodEnd, formatted by TimeWizard as a long date rather than with
        // toMonthDayYearDate.
        val renewedDateString =
            if (isApplePayment())
                MNString.fromStringRes(
                    R.string.update_billing_info_or_subscription_canceled_bundle_apple_template,
                    bundleName)
            else
                MNString.fromStringRes(
                    R.string.update_billing_info_or_subscription_canceled_bundle_template,
                    bundleName,
                    TimeWizard.formatStandard(currentPeriodEnd, TimeFormat.Standard.LONG_DATE))

        textString += renewedDateString
        return textString
    }

    /**
     * The branches are tried in order, so a free or token-gated effective plan shows createdAt
     * even when cancelAtPeriodEnd is set. Example: cancelAtPeriodEnd true with a pending plan
     * skips the access-until branch. The plan page then shows the next payment and other callers
     * the upcoming charge, both dated from currentPeriodEnd.
     */
    fun getPriceSummaryText(isForPlanPage: Boolean = true): MNString {
        val priceSummary =
            when {
                getPendingPlanIfAvailable().isFree() -> {
                    MNString.fromStringRes(
                        R.string.purchased_free_on_template,
                        createdAt.toMonthDayYearDate())
                }
                getPendingPlanIfAvailable().isTokenGated() -> {
                    MNString.fromStringRes(
                        R.string.token_gated_start_date_template,
                        createdAt.toMonthDayYearDate())
                }
                cancelAtPeriodEnd && !hasPendingPlan -> {
                    MNString.fromStringRes(
                        R.string.access_until_template,
                        currentPeriodEnd.toMonthDayYearDate())
                }
                isForPlanPage -> {
                    MNString.fromStringRes(
                        R.string.next_payment_template,
                        currentPeriodEnd.toMonthDayYearDate())
                }
                else -> {
                    MNString.fromStringRes(
                        R.string.upcoming_charge_template,
                        currentPeriodEnd.toMonthDayYearDate())
                }
            }
        // Tax text needs a non-Apple platform and a paid effective plan. It is then gated by the
        // network's TAX_ENABLED feature flag, not by a per-record field as in PurchaseData;
        // taxInclusive only picks which note is added.
        if (!isApplePayment() && getPendingPlanIfAvailable().isPaid()) {
            priceSummary += "."
            if (Network.current().isFeatureFlagEnabled(FeatureFlag.TAX_ENABLED)) {
                priceSummary += if (taxInclusive) R.string.includes_taxes_new_line_template
                else R.string.excludes_taxes_new_line_template
            }
        }
        return priceSummary
    }

    /**
     * Any negative id counts as empty, including the -1 default.
     */
    override fun isEmpty(): Boolean = id < 0L

    // The same checks and plan as properties, for the callers that read them that way.
    @get:JvmName("isPastDueValue") val isPastDue: Boolean get() = isPastDue()
    /**
     * JvmName keeps each getter in this block from clashing on the JVM with the function of the
     * same JVM name.
     */
    @get:JvmName("isApplePaymentValue") val isApplePayment: Boolean get() = isApplePayment()
    @get:JvmName("isTrialingValue") val isTrialing: Boolean get() = isTrialing()
    @get:JvmName("isActiveOrTrialingValue") val isActiveOrTrialing: Boolean get() = isActiveOrTrialing()
    @get:JvmName("pendingPlanIfAvailableValue") val pendingPlanIfAvailable: PlanData get() = getPendingPlanIfAvailable()
}
