/*
 * Gathers a bundle's purchase, subscription, invoices and card as parsed by Gson, and decides
 * which of purchase or subscription applies. An empty subscription means falling back to the
 * one-time purchase, and a paid-plan check separates real subscriptions from free ones. Plans,
 * payment platform and price summaries are read from whichever side is chosen.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ListData

open class PurchasedBundleData : BundleData() {
    @SerializedName("purchase")
    var purchase: PurchaseData = PurchaseData()

    @SerializedName("subscription")
    var subscription: SubscriptionData = SubscriptionData()

    @SerializedName("can_resubscribe")
    var canResubscribe: Boolean = true

    @SerializedName("invoices")
    var invoices: ListData<InvoiceData> = ListData()

    @SerializedName("card")
    var card: CardData = CardData()

    fun isPurchase() = !purchase.isEmpty()

    /**
     * A subscription on an unpaid plan is not a subscription here; isFree counts it instead.
     */
    fun isSubscription() = !subscription.isEmpty() && subscription.plan.isPaid()

    override fun isFree() = (!subscription.isEmpty() && subscription.plan.isNotPaid()) || super.isFree()

    fun isTrialingSubscription() = isSubscription() && subscription.isTrialing()

    /**
     * The past-due half reads the subscription status directly, without the paid-plan check.
     */
    fun isTrialingSubscriptionOrPastDue() = isTrialingSubscription() || subscription.isPastDue()

    /**
     * The purchase's platform is read only when the bundle is neither a paid subscription nor
     * free.
     */
    fun isApplePayment() = if (!isSubscription() && !isFree()) purchase.isApplePayment()
    else subscription.isApplePayment()

    /**
     * A non-empty subscription wins even when its plan is free. With neither side present, this
     * returns the purchase's default PlanData.
     */
    fun getPlan(): PlanData =
        if (!subscription.isEmpty()) subscription.plan
        else purchase.plan

    /**
     * Returns a new empty PlanData on every call when there is no pending plan.
     */
    fun getPendingPlan(): PlanData = if (hasPendingPlan()) subscription.pendingPlan else PlanData()

    fun hasInvoices(): Boolean = !invoices.isEmpty()

    fun hasCard(): Boolean = !card.isEmpty()

    fun getPendingPlanIfAvailable(): PlanData =
        if (!subscription.isEmpty()) subscription.getPendingPlanIfAvailable()
        else purchase.plan

    fun hasPendingPlan(): Boolean = !subscription.isEmpty() && !subscription.pendingPlan.isEmpty()

    /**
     * Free bundles also use the subscription's summary, even when super.isFree() made them free
     * and the subscription is empty.
     */
    fun getPriceSummaryText(isForPlanPage: Boolean = true): MNString =
        if (isSubscription() || isFree()) {
            subscription.getPriceSummaryText(isForPlanPage)
        } else
            purchase.getPriceSummaryText()


    /**
     * A cancellation at period end is not reported while a pending plan change exists.
     */
    fun isPendingCancellation(): Boolean = isSubscription() && subscription.cancelAtPeriodEnd &&
        !hasPendingPlan()

    // The same checks and plans as properties, for the callers that read them that way.
    @get:JvmName("isApplePaymentValue") val isApplePayment: Boolean get() = isApplePayment()
    @get:JvmName("isTrialingSubscriptionValue") val isTrialingSubscription: Boolean get() = isTrialingSubscription()
    @get:JvmName("isSubscriptionValue") val isSubscription: Boolean get() = isSubscription()
    @get:JvmName("isTrialingSubscriptionOrPastDueValue") val isTrialingSubscriptionOrPastDue: Boolean get() = isTrialingSubscriptionOrPastDue()
    @get:JvmName("isPendingCancellationValue") val isPendingCancellation: Boolean get() = isPendingCancellation()
    /**
     * The JvmName keeps this getter from clashing on the JVM with getPlan(). The other properties
     * are renamed the same way, to avoid clashing with their functions.
     */
    @get:JvmName("planValue") val plan: PlanData get() = getPlan()
    @get:JvmName("pendingPlanIfAvailableValue") val pendingPlanIfAvailable: PlanData get() = getPendingPlanIfAvailable()
}
