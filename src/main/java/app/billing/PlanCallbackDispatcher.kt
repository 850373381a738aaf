/*
 * Runs one of eighteen numbered callback bodies, or a fallback, chosen by the caseIndex fixed at
 * construction, so one class can stand in for many small callbacks. Each body casts the stored
 * target and the incoming parameter to the types that branch expects, then forwards to the target,
 * for example an error, a bound item, a click or a visibility flag. Values arrive through accept,
 * which passes itself and the value to ConsumerBridge.dispatch, while acceptThrows holds the
 * branch table. Case 17 differs from the rest: it rebuilds the plan settings screen from a
 * purchased bundle. Some bodies create further consumers of the same target-plus-number shape.
 */
package app.billing

import app.dispatch7.SwitchedConsumer as PlanAction
import app.feed.listeners.NavigationActionConsumer
import app.fragments.actions.CallbackConsumer as FragmentAction
import app.consumers4.DispatchConsumer
import app.dispatch4.ConsumerBridge
import app.callbacks3.CallbackConsumer
import actions.TaggedDispatchConsumer as PlanListener
import app.actions2.NavigationAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.constants.SubscriptionStatus
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.iff
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.screens.authentication.signin.SignInFragment
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.features.web3.components.WalletListItemComposite
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R

import java.io.Serializable

import timber.log.Timber

/**
 * Consumer that runs one of several callbacks against [target], chosen by [caseIndex].
 */
class PlanCallbackDispatcher(
    val target: Any,
    val caseIndex: Int,
) : MNConsumer<Any?>, Serializable {

    /**
     * Every branch casts both target and param with a plain as, so a caseIndex paired with the
     * wrong target or value type throws ClassCastException rather than skipping. This holds even
     * where the cast value is never read, as in cases 8, 10, 14, 15, 16 and the fallback. Any
     * index outside 0 to 17, negatives included, falls to the final else branch.
     */
    override fun acceptThrows(param: Any?) {
        when (caseIndex) {
            // Passes the failed command's error straight to the navigation builder's onFailure.
            0 -> {
                val dispatchTarget = target as SpaceAboutNavigationBuilder
                val it = param as CommandError
                dispatchTarget.onFailure(it)
            }
            // Only logs a warning with the notification id and the error message; no screen state
            // changes here.
            1 -> {
                val dispatchTarget = target as DeepLinkContext
                val error = param as CommandError
                Timber.w("Failed to mark notification %s as read: %s", dispatchTarget.getNotificationIdParam(), error.message)
            }
            // The parameter is ignored entirely, so any value, including null, just runs the
            // wrapped action.
            2 -> {
                val dispatchTarget = target as MNAction
                dispatchTarget.run()
            }
            3 -> {
                val dispatchTarget = target as DiscoveryCardAdapter.BundleViewHolder
                val it = param as BundleData
                dispatchTarget.bindBundle(it)
            }
            4 -> {
                // The list's refreshing state is turned off before the error dialog opens, so the
                // spinner does not keep running behind the dialog.
                val dispatchTarget = target as ConversationListFragment
                val it = param as CommandError
                dispatchTarget.recyclerComponent.toggleRecyclerRefreshing(false)
                DialogUtil.showError(it, NavigationAction.SHOW_CHAT_BACK)
            }
            5 -> {
                val dispatchTarget = target as MentionMemberAdapter
                val it = param as CommandError
                it.message
                dispatchTarget.onFetchFail(it)
            }
            // The error is cast but not read; any failure simply leads to another loadContent
            // call.
            6 -> {
                val dispatchTarget = target as CourseContentFragment
                val it = param as CommandError
                dispatchTarget.loadContent()
            }
            7 -> {
                val dispatchTarget = target as BugReporterFragment
                val bugReport = param as BugReport
                // The two consumers built here wrap the same fragment with fixed numbers,
                // following the same target-plus-number pattern as this class, and they are handed
                // to the filer together with the report.
                JiraFiler.fileBug(
                    dispatchTarget,
                    bugReport,
                    DispatchConsumer(dispatchTarget, 3),
                    CallbackConsumer(dispatchTarget, 4),
                )
            }
            8 -> {
                val dispatchTarget = target as ActionWithTitle
                val it = param as TextModel
                dispatchTarget.action.run()
            }
            9 -> {
                // The contextual error is shown first and the model is marked dirty afterwards.
                val dispatchTarget = target as ComposerComponentModel
                val it = param as CommandError
                DialogUtil.showBoostContextualError(it, false)
                dispatchTarget.markDirty()
            }
            10 -> {
                val dispatchTarget = target as LiveBroadcastFragment
                val it = param as ButtonGutterModel
                dispatchTarget.onDismiss.run()
            }
            11 -> {
                val dispatchTarget = target as GeneralMembersListFragment.RecyclerViewAdapter
                val it = param as CommandError
                dispatchTarget.onFetchFail(it)
            }
            12 -> {
                val dispatchTarget = target as SignInFragment
                // Param true hides the terms container and false shows it. A null termsComponent
                // or null model skips the call with no effect, but a non-null model of another
                // type makes the cast throw.
                val it = param as Boolean
                dispatchTarget.termsComponent?.let { component ->
                    (component.model as ContainerModel?)?.also { c ->
                        if (it) c.gone() else c.show()
                    }
                }
            }
            13 -> {
                val dispatchTarget = target as BillingAddressComposite
                val it = param as String
                dispatchTarget.billingAddressModel.setZipCode(it)
            }
            14 -> {
                val dispatchTarget = target as BaseAboutPlanFragment<*>
                val it = param as LegacyButtonModel
                dispatchTarget.onSecondaryActionClicked()
            }
            15 -> {
                val dispatchTarget = target as ProfileFragment
                val it = param as LegacyButtonComponent
                val person = dispatchTarget.person
                // Opens the members list for the profile person's id, using the localized
                // "following" string as its title argument.
                FragmentNavigator.showFragment(GeneralMembersListFragment.forAssociation(
                    person.id, ContextResolver.getString(dispatchTarget, R.string.following), 1))
            }
            16 -> {
                val dispatchTarget = target as PurchasedBundleData
                val it = param as NavigationButtonModel
                // Here the target is the purchased bundle itself, and the button model param only
                // confirms the click; the products screen opens for that bundle.
                FragmentNavigator.showFragment(SettingsProductsFragment.forBundle(dispatchTarget))
            }
            17 -> {
                val dispatchTarget = target as SettingsPlanFragment
                val it = param as PurchasedBundleData
                // The placeholder is removed and the bundle stored before anything else, because
                // every later line reads dispatchTarget.bundle rather than the local param.
                // Building the screen twice without a placeholder would depend on
                // removeBodyComponent tolerating a missing component.
                dispatchTarget.removeBodyComponent(dispatchTarget.placeholder)
                dispatchTarget.bundle = it
                // The plan is read once from the new bundle. The four mode checks below are tried
                // in order (subscription, token gated, one-time, free), and at most one runs. If
                // none match, only the spacer is added before rendering.
                val plan = dispatchTarget.bundle.plan
                dispatchTarget.setTitle(dispatchTarget.bundle.name)
                dispatchTarget.setPriceSummary(dispatchTarget.bundle)
                dispatchTarget.addPastDueSubscriptionDangerBoxIfNecessary(dispatchTarget, dispatchTarget.bundle)
                if (plan.isSubscription) {
                    Timber.d("Entering Subscription Plan Mode...")
                    dispatchTarget.addSection(R.string.plan_details)
                    dispatchTarget.addProvidesAccessInfo()
                    // The billing cycle reflects the pending plan when one is available, so a
                    // queued switch from monthly to yearly already shows "annual".
                    dispatchTarget.addLabeledText(R.string.subscription_billing_cycle, if (dispatchTarget.bundle.getPendingPlanIfAvailable().isYearly) R.string.annual else R.string.monthly)
                    dispatchTarget.addLabeledText(R.string.start_date, TimeKeeper.formatMonthDayYear(dispatchTarget.bundle.subscription.startedAt))
                    // The next billing date is hidden only when the subscription ends at period
                    // end and no plan is pending. This is the same test as the status block below,
                    // so the two always agree.
                    if (!dispatchTarget.bundle.subscription.cancelAtPeriodEnd || dispatchTarget.bundle.hasPendingPlan()) {
                        dispatchTarget.addLabeledText(R.string.next_billing_date, TimeKeeper.formatMonthDayYear(dispatchTarget.bundle.subscription.currentPeriodEnd))
                    }
                    // When the bundle's payment flag is set, no cost row is added for
                    // subscriptions, and no resubscribe or cancel buttons are added below.
                    if (!dispatchTarget.bundle.isApplePayment) {
                        dispatchTarget.addLabeledText(R.string.subscription_cost, dispatchTarget.bundle.getPendingPlanIfAvailable().buildPriceAmountText().get(dispatchTarget))
                    }
                    if (!dispatchTarget.bundle.subscription.cancelAtPeriodEnd || dispatchTarget.bundle.hasPendingPlan()) {
                        // Shows the subscription's own status string, mapped to a display label
                        // and a code, instead of the fixed strings used in the other modes.
                        dispatchTarget.addLabeledText(MNString.fromStringRes(R.string.status), SubscriptionStatus.getDisplayString(dispatchTarget.bundle.subscription.status), dispatchTarget.mapStatusToCode(dispatchTarget.bundle.subscription.status))
                        if (!dispatchTarget.bundle.isApplePayment) {
                            if (dispatchTarget.bundle.canResubscribe) {
                                // The switch target is the plan opposite to the pending-or-current
                                // one. A null result means no switch button, and
                                // shouldShowResubscribeButton stays false.
                                val switchPlan = dispatchTarget.bundle.getOppositePlan(dispatchTarget.bundle.getPendingPlanIfAvailable())
                                var shouldShowResubscribeButton = false
                                if (switchPlan != null) {
                                    // The switch button is offered only while the subscription is
                                    // active, trialing or past due.
                                    shouldShowResubscribeButton =
                                        dispatchTarget.bundle.subscription.isActiveOrTrialing ||
                                        dispatchTarget.bundle.subscription.isPastDue
                                    if (shouldShowResubscribeButton) {
                                        dispatchTarget.addSimpleButton(false, MNString.fromStringRes(R.string.switch_to_subscription_template, switchPlan.getIntervalText()).get(dispatchTarget), PlanListener(dispatchTarget, switchPlan, 12))
                                    }
                                }
                                // The cancel button's top margin depends on whether a switch
                                // button sits above it: 8dp when one was added, 24dp when it sits
                                // directly under the status row.
                                dispatchTarget.addSimpleButton(false, R.string.cancel_subscription, FragmentAction(dispatchTarget, 14))
                                    .withTopMarginRes(iff(shouldShowResubscribeButton, R.dimen.pixel_8dp, R.dimen.pixel_24dp))
                            }
                        }
                        // With the payment flag set, nothing was added between the status row and
                        // this button, so it takes the larger 24dp gap; otherwise 8dp follows the
                        // cancel button.
                        dispatchTarget.addSimpleButton(false, R.string.contact_support, NavigationActionConsumer.CONTACT_SUPPORT)
                            .withTopMarginRes(iff(dispatchTarget.bundle.isApplePayment, R.dimen.pixel_24dp, R.dimen.pixel_8dp))
                    } else {
                        // Cancelled at the end of the period with no pending plan
                        dispatchTarget.addLabeledText(MNString.fromStringRes(R.string.status), SubscriptionStatus.getDisplayString("canceled"), dispatchTarget.mapStatusToCode("canceled"))
                        // In the cancelled state, resubscribe text and buttons appear only when
                        // the payment flag is clear and canResubscribe is true. Otherwise the
                        // status row is the last item before billing information, and no support
                        // button is added.
                        if (!dispatchTarget.bundle.isApplePayment) {
                            if (dispatchTarget.bundle.canResubscribe) {
                                dispatchTarget.addText(ContextResolver.getStringFormatted(dispatchTarget, R.string.resubscribe_template, TimeKeeper.formatMonthDayYear(dispatchTarget.bundle.subscription.currentPeriodEnd)))
                                // Resubscribing reuses the same plan read from the bundle, not its
                                // opposite.
                                dispatchTarget.addSimpleButton(false, R.string.resubscribe, PlanAction(dispatchTarget, plan, 10))
                                    .withTopMarginRes(R.dimen.pixel_16dp)
                                dispatchTarget.addSimpleButton(false, R.string.contact_support, NavigationActionConsumer.CONTACT_SUPPORT)
                                    .withTopMarginRes(R.dimen.pixel_8dp)
                            }
                        }
                    }
                    // Subscriptions always end with billing information and invoices, whichever
                    // status branch ran.
                    dispatchTarget.addBillingInformation()
                    dispatchTarget.addInvoices()
                } else if (plan.isTokenGated) {
                    Timber.d("Entering Token Gate Mode...")
                    dispatchTarget.addSection(R.string.plan_details)
                    dispatchTarget.addProvidesAccessInfo()
                    // Token-gated plans take their start date from the purchase record, not the
                    // subscription, and always report an "active" status.
                    dispatchTarget.addLabeledText(R.string.start_date, TimeKeeper.formatMonthDayYear(dispatchTarget.bundle.purchase.createdAt))
                    dispatchTarget.addLabeledText(R.string.token, plan.buildPriceAmountWithIntervalText())
                    dispatchTarget.addLabeledText(R.string.web3_wallet, dispatchTarget.bundle.purchase.getShortAddress())
                    dispatchTarget.addLabeledText(MNString.fromStringRes(R.string.status), SubscriptionStatus.getDisplayString("active"), dispatchTarget.mapStatusToCode("active"))
                    dispatchTarget.addSimpleButton(false, R.string.contact_support, NavigationActionConsumer.CONTACT_SUPPORT)
                } else if (plan.isOneTimePurchase) {
                    Timber.d("Entering Purchased Plan Mode...")
                    dispatchTarget.addSection(R.string.plan_details)
                    dispatchTarget.addProvidesAccessInfo()
                    dispatchTarget.addLabeledText(R.string.purchase_date, TimeKeeper.formatMonthDayYear(dispatchTarget.bundle.purchase.createdAt))
                    if (!dispatchTarget.bundle.isApplePayment) {
                        dispatchTarget.addLabeledText(R.string.purchase_cost, plan.buildPriceAmountText().get(dispatchTarget))
                    }
                    // One-time purchases always show a fixed "paid" status. Billing information is
                    // added only when the payment flag is set, while invoices are added in every
                    // case.
                    dispatchTarget.addLabeledText(MNString.fromStringRes(R.string.status), SubscriptionStatus.getDisplayString("paid"), dispatchTarget.mapStatusToCode("paid"))
                    dispatchTarget.addSimpleButton(false, R.string.contact_support, NavigationActionConsumer.CONTACT_SUPPORT)
                    if (dispatchTarget.bundle.isApplePayment) {
                        dispatchTarget.addBillingInformation()
                    }
                    dispatchTarget.addInvoices()
                } else if (plan.isFree) {
                    Timber.d("Entering Free Plan Mode...")
                    dispatchTarget.addSection(R.string.plan_details)
                    dispatchTarget.addProvidesAccessInfo()
                    // The free plan reads its date from the subscription's createdAt and always
                    // shows the free cost label and a "paid" status.
                    dispatchTarget.addLabeledText(R.string.purchase_date, TimeKeeper.formatMonthDayYear(dispatchTarget.bundle.subscription.createdAt))
                    dispatchTarget.addLabeledText(R.string.purchase_cost, R.string.free)
                    dispatchTarget.addLabeledText(MNString.fromStringRes(R.string.status), SubscriptionStatus.getDisplayString("paid"), dispatchTarget.mapStatusToCode("paid"))
                    dispatchTarget.addSimpleButton(false, R.string.contact_support, NavigationActionConsumer.CONTACT_SUPPORT)
                }
                dispatchTarget.addSpacer()
                // Rendering runs last, after every mode has added its rows, so all components
                // appear in one pass.
                dispatchTarget.renderAndPopulate()
            }
            else -> {
                // Fallback for every other caseIndex: the text model is cast but only handleClick
                // is called.
                val dispatchTarget = target as WalletListItemComposite
                val it = param as TextModel
                dispatchTarget.handleClick()
            }
        }
    }

    /**
     * The whole call is handed to ConsumerBridge.dispatch together with this instance; no branch
     * is chosen directly here.
     */
    override fun accept(param: Any?) {
        ConsumerBridge.dispatch(this, param)
    }
}
