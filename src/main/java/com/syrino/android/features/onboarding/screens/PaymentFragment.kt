/*
 * Builds an onboarding payment screen with a collapsible billing-address section, a collapsible
 * card section and a price breakdown with a Confirm button. onSetupComponents creates the three
 * composites from the view model's sub-models. It then builds the sections at once, or shows a
 * spinner until the countries list is fetched. When a selector's view-model callback fires, it
 * scrolls to and expands the next section, and the card callback also refreshes whether Confirm
 * can be used. Collapsed headers take their text from contentSummaryProvider, and fragment results
 * are handed to PaymentController.
 */
package com.syrino.android.features.onboarding.screens

import app.callbacks6.ViewActionConsumer
import app.dispatch5.DispatchConsumer2
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.features.onboarding.BaseOnboardingFragment
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.BillingSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.models.FragmentModel
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.R
import java.io.Serializable

class PaymentFragment : BaseOnboardingFragment<PaymentFragmentModel>()
{
    private lateinit var priceBreakdown : PriceBreakdownComposite
    var priceBreakdownDriver : PriceBreakdownDriver? = null

    private lateinit var billingSelector : BillingSelectorComposite
    lateinit var paymentSelector : PaymentSelectorComposite

    override fun onSetupViewModel() = PaymentFragmentModel(this)
    override fun onCreateFragmentModel(): FragmentModel = fragmentModel ?: super.onCreateFragmentModel()

    // Summary shown in a collapsed section header
    private val contentSummaryProvider = { component: CollapsibleContainerComponent<*, *> ->
        var summary = MNString.fromStringRes(R.string.edit).get(viewContext)

        when (component)
        {
            // The when matches by equals, so the billing branch gives the primary address line, or
            // keeps the "edit" text if that line is blank.
            billingSelector ->
            {
                val address = billingSelector.currentlySelectedAddress
                summary = address.addressLinePrimary.getIfNotBlank(summary)
            }
            paymentSelector ->
            {
                val last4 = paymentSelector.selectedCardLast4Digits
                // The formatted ending-in text is used only for a non-blank last-four value;
                // otherwise the "edit" default stays.
                if (!last4.isBlank())
                    summary = ContextResolver.getStringFormatted(this, R.string.ending_in_template, last4)
            }
            else -> summary = ""
        }

        summary
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        priceBreakdown = PriceBreakdownComposite(viewModel.priceBreakdownModel).apply {
            model.onSeeOtherBuyingOptionsButtonClicked = MNAction {
                viewModel.goBack()
            }
        }

        billingSelector = BillingSelectorComposite(viewModel.billingSelectorModel)
        paymentSelector = PaymentSelectorComposite(viewModel.paymentSelectorModel)
            .also {
                // The view model gets a reference to the same composite that this fragment keeps.
                viewModel.paymentSelectorComposite = it
            }

        // Plans for which isNotPaid() is true get their sections at once; otherwise a spinner
        // stands in until fetchCountriesList succeeds. Its failure callback is empty, so on
        // failure the spinner stays and no sections are built.
        if(viewModel.plan.isNotPaid())
            buildPaymentSections()
        else
        {
            val spinner = PlaceholderComponent.whiteSpinnerTallPlaceholder()
            addBodyComponent(spinner)
            viewModel.fetchCountriesList(this, {
                removeBodyComponent(spinner)
                buildPaymentSections()
            }, { })
        }
    }

    override fun onFragmentResult(requestId: String, result: Serializable?)
    {
        super.onFragmentResult(requestId, result)
        // After base handling, every result is also passed to
        // PaymentController.handleStripeCallback with its request id.
        PaymentController.handleStripeCallback(this, requestId, result)
    }

    override fun onResume()
    {
        super.onResume()
        // This is set after the base onResume on every resume, so it overrides whatever value the
        // base call left.
        canNavigate = false
    }

    /**
     * This needs billingSelector, paymentSelector and priceBreakdown already created, since the
     * callbacks and the summary provider reference all three. Components are added in the order
     * billing, card (or a 32dp spacer), then breakdown.
     */
    fun buildPaymentSections()
    {

        if (viewModel.shouldShowBilling)
        {
            billingSelector.apply {
                withVerticalMarginRes(R.dimen.pixel_4dp)
                withHorizontalMarginsRes(R.dimen.pixel_8dp)

                viewModel.onBillingShouldShow(billingSelector, paymentSelector, contentSummaryProvider) {
                    // On a free plan, finishing billing scrolls to the price breakdown; otherwise
                    // it moves on to the card section.
                    val component = if (viewModel.plan.isFree) priceBreakdown else paymentSelector

                    scrollToView(component.rootView)
                    toggleExpansion(true)
                }
            }

            addBodyComponent(billingSelector)
            billingSelector.renderAndPopulate()
        }

        if (viewModel.shouldShowCard)
        {
            // A saved card is preset only when customerData is non-empty.
            if (viewModel.customerData.isNotEmpty()) paymentSelector.model.savedCard = viewModel.customerData.card
            paymentSelector.apply {
                withVerticalMarginRes(R.dimen.pixel_4dp)
                withHorizontalMarginsRes(R.dimen.pixel_8dp)

                viewModel.onCardShouldShow(paymentSelector, billingSelector, contentSummaryProvider) {
                    // a valid card enables Confirm (as the payment confirmation screen's Next does)
                    priceBreakdownDriver?.apply { hasValidPaymentAndBillingData = viewModel.canBuy(); populate(false) }
                    scrollToView(priceBreakdown.rootView)
                    toggleExpansion(true)
                }
            }

            addBodyComponent(paymentSelector)
            paymentSelector.renderAndPopulate()
        }
        else
            addBodyComponent(DividerComponent.spaceDivider(R.dimen.pixel_32dp))

        val payload = PriceBreakdownPayload.create(viewModel.bundle, viewModel.plan, viewModel.customerData)

        priceBreakdownDriver = PriceBreakdownDriver(priceBreakdown, payload, true, 1).apply {
            // Confirm begins the purchase; switching the plan's interval stores the chosen plan.
            setOnConfirmClickListener(DispatchConsumer2(this@PaymentFragment, 10))

            setOnToggleListener(ViewActionConsumer(this@PaymentFragment, 11))
            priceBreakdown.withTopMarginRes(R.dimen.pixel_4dp)
            priceBreakdown.withBottomMarginRes(R.dimen.pixel_24dp)
            hasValidPaymentAndBillingData = viewModel.canBuy()
            populate(false)
            AppUtil.hideKeyboard()

            // Both selectors start collapsed, with their headers filled by contentSummaryProvider.
            billingSelector.handleExpansion(false, contentSummaryProvider)
            paymentSelector.handleExpansion(false, contentSummaryProvider)

            // canBuy() is evaluated again after updateBillingInfo so the Confirm state reflects
            // the selected address. For a partial address, a tax fetch repopulates the breakdown
            // once more when it completes.
            updateBillingInfo(viewModel.selectedAddress)
            hasValidPaymentAndBillingData = viewModel.canBuy()
            if(viewModel.selectedAddress.isPartial()) fetchTaxIfNeeded { priceBreakdownDriver?.populate(false) }
            populate(false)
        }

        addBodyComponent(priceBreakdown)
        priceBreakdown.renderAndPopulate()
    }
}
