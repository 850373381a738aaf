/*
 * Shows the screen for cancelling a purchased subscription bundle, which is passed in as a
 * serialized fragment argument. The companion factory rejects bundles that are not subscriptions
 * and stores the bundle under the "bundle" key. onSetupComponents reads it back through
 * bundleArgument, which gives an empty PurchasedBundleData when the argument is missing. External
 * bundles get a description, danger bullets and a checkbox-guarded cancel button, while other
 * bundles list their products and get a plain cancel button. Both branches end with the same
 * keep-subscription link.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.Gravity
import app.billing.PlanCallbackDispatcher
import app.callbacks6.SwitchingConsumer2
import app.consumers4.ActionConsumer
import app.dispatch.MultiCaseDeepLinkConsumer
import app.dispatch4.AppleSubscriptionConsumer
import app.dispatch4.DispatchConsumer
import com.syrino.android.R
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import timber.log.Timber
import java.io.Serializable
import java.util.LinkedHashMap

class SettingsCancelFragment() : BaseSettingsFragment<SettingsCancelFragment>() {
    /**
     * Adds a centered text link that reuses the back handler, so choosing not to cancel simply
     * leaves the screen.
     */
    private fun addKeepSubscriptionOption() {
        addBodyComponent(
            TextComponent(TextModel()
                .setText(R.string.no_dont_cancel)
                .setOnClickHandler(ActionConsumer.HANDLE_BACK))
                .setStyle(3212544)
                .setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
                .withDefaultHorizontalMargins())
    }

    /**
     * Read again on every access; the key must match the one written in create.
     */
    private val bundleArgument: PurchasedBundleData
        get() = getArgumentSafe("bundle", PurchasedBundleData())

    override fun onSetupComponents() {
        super.onSetupComponents()

        val bundle = bundleArgument
        setTitle(R.string.cancel_subscription)
        addSpacer()
        if (bundle.isExternalBundle) {
            val subscription = bundle.subscription
            // Trialing or past-due subscriptions get a fixed message. Any other subscription gets
            // a template filled with currentPeriodEnd, formatted as month, day and year.
            val descriptionTemplate = if (bundle.isTrialingSubscription || subscription.isPastDue) {
                ContextResolver.getString(this, R.string.network_cancel_with_trial_or_past_due_effects)
            } else {
                val timestamp = subscription.currentPeriodEnd
                ContextResolver.getStringFormatted(this, R.string.network_cancel_description_template,
                    TimeKeeper.formatMonthDayYear(timestamp))
            }
            addText(descriptionTemplate)
                .withBottomMarginRes(R.dimen.pixel_40dp)
            // The first bullet checks only the trialing flag, not past-due. A past-due
            // subscription that is not trialing therefore gets the generic bullet, even though the
            // text above it used the trial-or-past-due message. For a trial whose currentPeriodEnd
            // is N days away, the template is filled with N from TimeKeeper.getDaysFromNow.
            addDangerBullets(when (bundleArgument.isTrialingSubscription) {
                true -> ContextResolver.getStringFormatted(
                    this,
                    R.string.network_cancel_lose_access_immediately_template,
                    TimeKeeper.getDaysFromNow(bundleArgument.subscription.currentPeriodEnd))
                else -> ContextResolver.getString(this, R.string.network_cancel_bullet_1)
            },
                ContextResolver.getString(this, R.string.network_cancel_bullet_2),
                ContextResolver.getString(this, R.string.network_cancel_bullet_3))
            // The Apple warning box is made clickable so the user can open Apple subscription
            // management from it.
            if (User.current().hasActiveAppleSubscription) {
                val appleWarningBox = addDangerBox(true,
                    R.string.network_cancel_apple_warning,
                    R.string.manage_apple_subscriptions_bold_arrow)
                appleWarningBox.model.setOnClickHandler(AppleSubscriptionConsumer.MANAGE_SUBSCRIPTIONS)
                appleWarningBox.withTopMarginRes(R.dimen.pixel_16dp)
            }
            addSpacer()
            // Cancelling here goes through the checkbox-and-button pair, whose consumer receives
            // both this fragment and the bundle.
            addCheckboxAndButton(
                R.string.confirm_cancel_subscription,
                R.string.cancel_subscription,
                DispatchConsumer(this, bundle, 8))
            addKeepSubscriptionOption()
        } else {
            val subscription = bundle.subscription
            // The full-description template is used only when the subscription is neither trialing
            // nor past due. Both templates receive the same two arguments: the days until
            // currentPeriodEnd and that date formatted as month, day and year.
            val template =
                if (!bundle.isTrialingSubscription && !subscription.isPastDue) R.string.space_cancel_description_all_template
                else R.string.space_cancel_immediate_lose_access
            addText(
                ContextResolver.getStringFormatted(
                    this,
                    template,
                    TimeKeeper.getDaysFromNow(subscription.currentPeriodEnd),
                    TimeKeeper.formatMonthDayYear(subscription.currentPeriodEnd)))
            addDivider().withTopMarginRes(R.dimen.pixel_40dp)
            // Adds one button per product in bundle.products, showing its name and its light
            // avatar.
            for (space in bundle.products) {
                addButton(space.name,
                    arrayListOf(space.lightAvatarUrl),
                    MultiCaseDeepLinkConsumer(space, 16))
            }
            // When productCount is lower than totalProductCount, not every product was listed, so
            // a view-more button is added. When the two are equal, no button is added.
            if (bundle.productCount < bundle.totalProductCount) {
                addButton(R.string.view_more,
                    PlanCallbackDispatcher(bundle, 16))
            }
            addSimpleButton(
                true,
                R.string.cancel_subscription,
                SwitchingConsumer2(this, bundle, 5))
                    .withTopMarginRes(R.dimen.pixel_40dp)
            addKeepSubscriptionOption()
        }
    }

    companion object {
        /**
         * Returns null for any bundle that is not a subscription, so callers must handle a missing
         * fragment.
         */
        fun create(bundle: PurchasedBundleData): SettingsCancelFragment? {
            if (!bundle.isSubscription) {
                Timber.d("Supplied bundle was not a subscription: %s", bundle.id)
                return null
            }
            val fragment = SettingsCancelFragment()
            // Merge the bundle into any arguments the fragment already has
            val arguments = fragment.arguments ?: Bundle()
            // The map holds a single entry. The loop writes it with putSerializable under the
            // "bundle" key that bundleArgument later reads.
            val argumentMap = LinkedHashMap<String, Serializable>()
            argumentMap["bundle"] = bundle
            for ((key, value) in argumentMap) {
                arguments.putSerializable(key, value)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
