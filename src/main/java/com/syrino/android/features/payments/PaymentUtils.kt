/*
 * Maps a plan's or bundle's state to localized button and title strings, fetches bundle and tax
 * data through NetworkPresenter, validates card input, and decides when to show the payments
 * coachmark. The text helpers share a rough precedence: already-purchased, free and token-gated
 * plans come first, then whether the network allows digital purchases, then free trials, then
 * one-time versus subscription. Several helpers chain into each other: getPriceBreakdownButtonText
 * falls through to getPriceBreakdownHeaderText, which falls back to getBuyTitleText and then to
 * getBuyButtonText. The only stored state is the compiled CVC pattern, and the coachmark helpers
 * read and write coachmark state keyed by network id.
 */
package com.syrino.android.features.payments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.data.ExpirationDate
import com.syrino.android.models.global.CoachmarksModel
import com.stripe.android.CardUtils
import org.threeten.bp.LocalDate
import timber.log.Timber
import org.apache.commons.lang3.StringUtils

object PaymentUtils {
    @JvmStatic
    fun hasPurchasedBundle(bundle: BundleData): Boolean {
        // Without a current user nothing counts as purchased, and User.current() is reached only
        // after hasCurrent() is true, so the order of these two checks matters.
        if (!User.hasCurrent() || !User.current().hasAcquiredBundle(bundle.id)) return false

        (bundle as? PurchasedBundleData)?.let {
            // A subscription cancelled at period end with no pending plan doesn't count as purchased
            if (it.isSubscription && it.subscription.cancelAtPeriodEnd && !it.subscription.hasPendingPlan) return false
        }

        return true
    }

    @JvmStatic
    fun getSpacePaidButtonText(space: OwnableSpace): MNString {
        val bundleType = space.suggestedPlanBundlePlanType
        val plan = space.suggestedPlan

        // The first matching case wins, so a multiple-plan bundle type reads "choose plan" even
        // when the suggested plan is free. Any bundle type other than "month_year" reads
        // "subscribe" or "buy", depending on the plan. Only a "month_year" bundle whose plan is
        // paid, has no trial and isn't token-gated falls through to "choose plan".
        return MNString.fromStringRes(when {
            space.isSuggestedPlanBundleTypeMultiple -> R.string.choose_plan
            plan.isFree -> R.string.access
            plan.hasFreeTrial -> R.string.try_free
            plan.isTokenGated -> R.string.access
            bundleType != "month_year" -> if (plan.isSubscription) R.string.subscribe else R.string.buy
            else -> R.string.choose_plan
        })
    }

    @JvmStatic
    fun getConfirmationPageTitle(plan: PlanData) =
        MNString.fromStringRes(when {
            plan.hasFreeTrial -> R.string.start_free_trial
            else -> R.string.payment_and_review
        })

    /**
     * Token-gated plans get a requirements heading instead of a price action, and every other plan
     * reuses the long buy-button label.
     */
    @JvmStatic
    fun getBuyTitleText(bundle: BundleThinData, plan: PlanData): MNString =
        if (plan.isTokenGated) MNString.fromStringRes(R.string.what_you_will_need_to_join)
        else getBuyButtonText(bundle, plan)

    @JvmStatic
    fun getBuyButtonShort(bundle: BundleThinData, plan: PlanData): MNString {
        return when {
            plan.isFree -> MNString.fromStringRes(R.string.access)
            plan.isTokenGated -> MNString.fromStringRes(R.string.access)
            // When the network doesn't allow digital purchases, "buy" or "subscribe" is wrapped in
            // the how-to-purchase template. This case comes before the free-trial case, so a trial
            // plan on such a network shows the template rather than "try".
            !Network.intermediate(true).canPurchaseDigitalPlans() -> {
                val buttonText = when {
                    plan.isOneTimePurchase -> MNString.fromStringRes(R.string.buy)
                    else -> MNString.fromStringRes(R.string.subscribe)
                }
                MNString.fromStringRes(R.string.how_to_purchase_template, buttonText)
            }
            plan.hasFreeTrial -> MNString.fromStringRes(R.string.try_text)
            // A single-plan bundle names the action directly, while a bundle with several plans
            // gets the generic "choose".
            bundle.isSinglePlan -> when {
                plan.isOneTimePurchase -> MNString.fromStringRes(R.string.buy)
                else -> MNString.fromStringRes(R.string.subscribe)
            }
            else -> MNString.fromStringRes(R.string.choose)
        }
    }

    @JvmStatic
    fun getBuyButtonShortDefinitive(plan: PlanData): MNString {
        // Unlike getBuyButtonShort, this ignores the bundle and the network's purchase setting, so
        // the label depends only on the plan.
        return when {
            plan.isFree || plan.isTokenGated -> MNString.fromStringRes(R.string.access)
            plan.hasFreeTrial -> MNString.fromStringRes(R.string.try_text)
            plan.isOneTimePurchase -> MNString.fromStringRes(R.string.buy)
            else -> MNString.fromStringRes(R.string.subscribe)
        }
    }

    @JvmStatic
    fun getBuyButtonText(bundle: BundleThinData, plan: PlanData): MNString {
        return when {
            plan.isFree -> MNString.fromStringRes(R.string.access)
            plan.isTokenGated -> MNString.fromStringRes(R.string.access)
            !Network.intermediate(true).canPurchaseDigitalPlans() -> {
                val buttonText = when {
                    plan.isOneTimePurchase -> MNString.fromStringRes(R.string.buy)
                    else -> MNString.fromStringRes(R.string.subscribe)
                }
                MNString.fromStringRes(R.string.how_to_purchase_template, buttonText)
            }
            plan.hasFreeTrial -> MNString.fromStringRes(R.string.try_free)
            bundle.isSinglePlan -> when {
                plan.isOneTimePurchase -> MNString.fromStringRes(R.string.buy)
                else -> MNString.fromStringRes(R.string.subscribe)
            }
            else -> when {
                // In a bundle with several plans, each plan is labeled by its period, and any plan
                // that isn't monthly gets the annual label.
                plan.isMonthly -> MNString.fromStringRes(R.string.buy_monthly)
                else -> MNString.fromStringRes(R.string.buy_annually)
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getPriceBreakdownButtonText(bundle: BundleData, plan: PlanData, isConfirmationPage: Boolean = true): MNString {
        return when {
            // On the confirmation page every plan gets the header text. Elsewhere, only
            // token-gated plans are replaced by the plain access label.
            !plan.isTokenGated || isConfirmationPage -> getPriceBreakdownHeaderText(bundle, plan, isConfirmationPage)
            else -> MNString.fromStringRes(R.string.access)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getPriceBreakdownHeaderText(bundle: BundleData, plan: PlanData, isConfirmationPage: Boolean = true): MNString {
        return when {
            // Owning the bundle overrides both the confirmation and browsing labels.
            // hasPurchasedBundle excludes subscriptions set to cancel at period end with no
            // pending plan, so those still get a confirm or buy label.
            hasPurchasedBundle(bundle) -> MNString.fromStringRes(R.string.already_purchased)
            isConfirmationPage -> when {
                plan.isFree -> MNString.fromStringRes(R.string.confirm_free_access)
                plan.isTokenGated -> MNString.fromStringRes(R.string.confirm_access)
                plan.isOneTimePurchase -> MNString.fromStringRes(R.string.confirm_purchase)
                else -> MNString.fromStringRes(R.string.confirm_subscription)
            }
            else -> getBuyTitleText(bundle, plan)
        }
    }

    @JvmStatic
    fun getSubscribeToOrPurchase(plan: PlanData): MNString {
        return when {
            plan.isFree || plan.isTokenGated -> MNString.fromStringRes(R.string.access)
            plan.isSubscription -> MNString.fromStringRes(R.string.subscribe_to)
            else -> MNString.fromStringRes(R.string.purchase)
        }
    }

    @JvmStatic
    fun getSubscriptionSettingsTitle(subscription: SubscriptionData) : MNString {
        return when{
            // Apple-billed subscriptions show only the period-end date with no amount. Others fill
            // the amount-due template with the plan's price text and the same date.
            subscription.isApplePayment ->{MNString.fromString(TimeKeeper.formatMonthDayYear(subscription.currentPeriodEnd))}
            else->{
                MNString.fromStringRes(R.string.amount_due_on_date_template,subscription.plan.buildPriceAmountText(),
                    TimeKeeper.formatMonthDayYear(subscription.currentPeriodEnd))
            }
        }
    }

    @JvmStatic
    fun fetchFullBundle(bundle: BundleThinData, onSuccess: MNConsumer<BundleData?>, onError: MNConsumer<CommandError?>) =
        fetchFullBundle(bundle.id, onSuccess, onError)

    @JvmStatic
    fun fetchFullBundle(bundleId: Long, onSuccess: MNConsumer<BundleData?>, onError: MNConsumer<CommandError?>) {
        // The request uses the main activity from MBApplication, and results and errors are
        // forwarded to the caller's consumers.
        NetworkPresenter.getBundle(MBApplication.getMainActivity(), bundleId, onSuccess, { onError.accept(it) })
    }

    @JvmStatic
    fun fetchTax(
        bundleId: Long,
        planId: Long,
        addressZip: String,
        addressCountryCode: String,
        taxId: String,
        onSuccess: MNConsumer<TaxData?>,
        onError: MNConsumer<CommandError?>
    ) {
        // A blank tax ID, including one made only of spaces, is sent as null, so the request
        // carries no tax ID rather than an empty one.
        var taxId2: String? = taxId
        if (StringUtils.isBlank(taxId)) taxId2 = null
        NetworkPresenter.getTaxInfo(
            MBApplication.getMainActivity(), bundleId, planId, addressZip,
            addressCountryCode, taxId2, onSuccess, { onError.accept(it) }
        )
    }
    /**
     * Regex.matches needs the whole string to match, so "123" and "1234" pass while "12", "12345"
     * and "12a" fail.
     */
    private val cvcPattern = """\d{3,4}""".toRegex()

    @JvmStatic
    fun isValidCardNumber(number: String) = CardUtils.isValidCardNumber(number)

    @JvmStatic
    fun isValidCvc(cvc: String) = cvcPattern.matches(cvc)

    /**
     * Accepts only strings that parseExpirationDate can turn into a month and year, then applies
     * the same not-yet-past rule as the Int overload.
     */
    fun isValidExpirationDate(expirationDate: String): Boolean {
        val date = parseExpirationDate(expirationDate) ?: return false

        return isValidExpirationDate(date.month, date.year)
    }

    @JvmStatic
    fun isValidExpirationDate(month: Int, year: Int): Boolean {
        // A card stays valid through its whole expiry month. If the device's current month is 6 of
        // year Y, month 6 of Y passes, month 5 of Y fails, and any month of Y+1 passes.
        val now = LocalDate.now()

        return (year > now.year || (year == now.year && month >= now.monthValue))
    }

    fun parseExpirationDate(expiration: String): ExpirationDate? {
        // Only the five-character MM/YY form gets past this check; "7/26" and "07/2026" are
        // rejected before any parsing.
        if (expiration.length != 5) {
            Timber.d("Invalid date length: '$expiration'")
            return null
        }

        // "07/26" splits into "07" and "26", giving month 7 and year 26 + 2000 = 2026. A string
        // without a slash, such as "07-26", yields one part, so parts[1] throws
        // IndexOutOfBoundsException and null is returned.
        val parts = expiration.split("/")
        var year: Int
        var month: Int
        // Non-numeric parts such as "ab/cd" make toInt throw NumberFormatException, which also
        // ends in null.
        try {
            month = parts[0].toInt()
            year = parts[1].toInt()
            if (year <= 99) year += 2000
        } catch (e: NumberFormatException) {
            Timber.d("Failed to parse Month and Year from date: '$expiration'")
            return null
        } catch (e: IndexOutOfBoundsException) {
            Timber.d("Failed to parse Month and Year from date: '$expiration'")
            return null
        }

        return ExpirationDate(month, year)
    }

    @JvmStatic
    fun shouldShowPaymentsCoachmark(): Boolean {
        // Requires the user to have purchases or subscriptions and the coachmark store to still
        // allow the tip. The store is keyed by the current network's id, so each network keeps its
        // own state.
        return (User.current().hasPurchasesOrSubscriptions()
                && CoachmarksModel.getInstance().shouldShowCoachmark("pref_bottom_bar_payments_tip", Network.current().id))
    }

    /**
     *  Show paid items coachmark if allowed
     */
    @JvmStatic
    fun showPaymentCoachmarkIfNeeded() {
        // The tip is skipped while a past-due reminder popup is due or when the main fragment
        // isn't on screen. Once shown, it is marked as shown under the current network's id.
        if (shouldShowPaymentsCoachmark()
            && !User.current().shouldShowPastDueReminderPopup()
            && FragmentNavigator.isMainFragmentShowing()) {
            FragmentNavigator.getMainFragment()?.showProfileTabTip(R.string.purchases_access_tip)
            CoachmarksModel.getInstance().markCoachmarkShown("pref_bottom_bar_payments_tip", Network.current().id)
        }
    }

}
