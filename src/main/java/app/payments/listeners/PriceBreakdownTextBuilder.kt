/*
 * Appends the legal and pricing text shown for a plan, choosing sentences from the bundle and plan
 * data held by the driver. Nothing is appended when the bundle is already purchased. On the
 * confirmation page the wording depends on whether the plan is a one-time purchase, free, or a
 * subscription. Elsewhere it is a short review-later note plus cancel-any-time for subscriptions.
 */
package app.payments.listeners

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.mb.R

class PriceBreakdownTextBuilder(private val driver: PriceBreakdownDriver) : (MNStringBuilder) -> Unit {
    override fun invoke(priceTextBuilder: MNStringBuilder) {
        if (!PaymentUtils.hasPurchasedBundle(driver.bundleData)) {
            if (driver.isConfirmationPage) {
                if (driver.planData.isOneTimePurchase) {
                    priceTextBuilder.append(R.string.one_time_payment_access_member_template)
                    priceTextBuilder.appendWithSpace(R.string.payments_non_refundable)
                    priceTextBuilder.appendWithSpace(R.string.authorize_mighty_payments)
                    priceTextBuilder.appendWithSpace(R.string.see_purchases_in_settings)
                } else if (driver.planData.isFree) {
                    priceTextBuilder.append(R.string.free_plan_no_payment_required)
                } else {
                    // Tax wording comes from two network feature flags. With tax disabled the
                    // template gets an empty string; otherwise the second flag picks inclusive or
                    // exclusive wording.
                    val currentNetwork = Network.current()
                    val taxEnabled = currentNetwork.isFeatureFlagEnabled(FeatureFlag.TAX_ENABLED)
                    val taxInclusive = currentNetwork.isFeatureFlagEnabled(FeatureFlag.TAX_INCLUSIVE)
                    val taxString = if (taxEnabled)
                        MNString.fromStringRes(if (taxInclusive) R.string.tax_including else R.string.tax_excluding)
                    else
                        MNString.EMPTY

                    // Both subscription templates take the same price and tax arguments, and the
                    // trial template also takes the trial length as days text first.
                    if (driver.planData.hasFreeTrial()) {
                        priceTextBuilder.append(R.string.cancel_any_time)
                        priceTextBuilder.appendWithSpace(
                            R.string.payment_confirm_legal_text_subscription_free_trial_template,
                            TimeKeeper.getDaysAsText(driver.planData.trialPeriodDays, true),
                            driver.planData.buildPriceAmountText(),
                            taxString
                        )
                    } else {
                        priceTextBuilder.append(R.string.cancel_any_time)
                        priceTextBuilder.appendWithSpace(
                            R.string.subscription_auto_renew_template,
                            driver.planData.buildPriceAmountText(),
                            taxString
                        )
                    }
                    // These two closing sentences follow every subscription variant, with or
                    // without a trial.
                    priceTextBuilder.appendWithSpace(R.string.authorize_mighty_payments)
                    priceTextBuilder.appendWithSpace(R.string.manage_subscription_in_settings)
                }
            } else {
                // Token-gated plans skip the review sentence, yet a subscription note is still
                // added after the literal space below.
                if (!driver.planData.isTokenGated) {
                    priceTextBuilder.append(R.string.review_purchase_later)
                }
                if (driver.planData.isSubscription()) {
                    // The space is appended by hand here, where other branches use
                    // appendWithSpace.
                    priceTextBuilder.append(" ")
                    priceTextBuilder.append(R.string.cancel_any_time)
                }
            }
        }
    }
}
