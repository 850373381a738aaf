package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.PlanInterval
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.models.User
import com.syrino.android.features.web3.models.json.TokenGateData
import com.syrino.android.models.utils.LocaleUtil

import kotlin.jvm.JvmField

class PlanData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1

    @JvmField
    @SerializedName("bundle_id")
    var bundleId: Long = -1

    @SerializedName("stripe_id")
    var stripeId: String = ""

    @SerializedName("position")
    var position: Int = -1

    @SerializedName("name")
    var name : String = ""

    @SerializedName("description")
    var description: String = ""

    /**
     * Cents based amount. Should never return a price as decimals, only as whole
     * numbers (i.e 100 -> $1.00).
     * */
    @SerializedName("amount")
    var amount: Int = -1

    /**
     * Currency of the entered price.
     * */
    @SerializedName("currency")
    var currency: String = ""

    /**
     * Number of subunits in one major currency unit (e.g. 100 for cents), used when
     * formatting [amount].
     */
    @SerializedName("currency_subunit")
    var subUnit : Int = 100

    @SerializedName("interval")
    var interval: String = ""

    @SerializedName("trial_period_days")
    var trialPeriodDays: Int = -1

    @SerializedName("payment_platform")
    var paymentPlatform: String = ""

    @SerializedName("token_gate")
    var tokenGate: TokenGateData = TokenGateData()

    /**
     * Builds a [MNString] with the predefined amount of this plan.
     *
     * @param includeSymbol To include or not the currency's symbol
     * @param includeCurrency To include or not the name of the currency
     */
    fun buildPriceAmountText(includeSymbol : Boolean = true, includeCurrency: Boolean = true): MNString =
        LocaleUtil.formatCurrency(this.currency, this.amount, includeSymbol, includeCurrency, subUnit)

    /**
     * Builds a [MNString] with the predefined amount of this plan plus its interval if it's
     * a subscription plan.
     * If the plan is a token gated plan, the amount built the string with token amount being
     * required and its name.
     * e.g.- $100 or $100 per month or 1 DXM
     * */
    fun buildPriceAmountWithIntervalText() : MNString
    {
        return when
        {
            // isFree excludes web3 plans, so a token-gated plan with amount 0 still reaches the
            // token branch. Paid plans that are neither monthly nor yearly, such as "one_time",
            // fall to the plain amount.
            isFree() -> MNString.fromStringRes(R.string.free)
            isTokenGated() -> MNString.fromStringRes(
                R.string.token_gated_price_template,
                tokenGate.tokenAmount,
                tokenGate.tokenName)
            isSubscription() -> MNString
                .fromStringRes(R.string.price_per_interval_template,
                    buildPriceAmountText(),
                    PlanInterval.getIntervalTextForPriceTile(interval))
            else -> buildPriceAmountText()
        }
    }

    /**
     * @return The string representation of this plan's interval: the annual string if the
     * interval is yearly, the monthly string if it is monthly, and a blank string otherwise.
     * */
    fun getIntervalText(): MNString
    {
        return MNString.fromStringRes(
            when
            {
                isYearly() -> R.string.annual
                isMonthly() -> R.string.monthly
                else -> R.string.blank
            })
    }

    fun hasFreeTrial(): Boolean
    {
        // Token-gated plans pass the !isFree check. With no current user the trial is always
        // offered. With a current user it is offered only if they have not acquired this bundle
        // before.
        return !isFree() &&
            trialPeriodDays > 0 &&
            (!User.hasCurrent() || !User.current().hasPreviouslyAcquiredBundle(bundleId))
    }

    /**
     * The -1 default means no plan was parsed. Any id of 0 or more counts as present.
     */
    override fun isEmpty() = id < 0

    /**
     * An amount of 0 or the -1 default counts as free unless paymentPlatform is "web3".
     */
    fun isFree(): Boolean = amount <= 0 && !isTokenGated()

    fun isMonthly(): Boolean = interval == "month"

    fun isNotPaid(): Boolean = isFree() || isTokenGated()

    fun isOneTimePurchase(): Boolean = interval == "one_time"

    fun isPaid(): Boolean = !isNotPaid()

    /**
     * Plans with "one_time" or unrecognised intervals are never subscriptions, even when paid.
     */
    fun isSubscription(): Boolean = isPaid() && (isMonthly() || isYearly())

    fun isTokenGated() = paymentPlatform == "web3"

    fun isYearly() : Boolean = interval == "year"

    // The same checks as properties, for the callers that read them that way.
    @get:JvmName("isTokenGatedValue") val isTokenGated: Boolean get() = isTokenGated()
    @get:JvmName("isFreeValue") val isFree: Boolean get() = isFree()
    @get:JvmName("isOneTimePurchaseValue") val isOneTimePurchase: Boolean get() = isOneTimePurchase()
    @get:JvmName("isPaidValue") val isPaid: Boolean get() = isPaid()
    @get:JvmName("isNotPaidValue") val isNotPaid: Boolean get() = isNotPaid()
    @get:JvmName("hasFreeTrialValue") val hasFreeTrial: Boolean get() = hasFreeTrial()
    @get:JvmName("isSubscriptionValue") val isSubscription: Boolean get() = isSubscription()
    @get:JvmName("isYearlyValue") val isYearly: Boolean get() = isYearly()
    @get:JvmName("isMonthlyValue") val isMonthly: Boolean get() = isMonthly()
    @get:JvmName("intervalTextValue") val intervalText: MNString get() = getIntervalText()
}
