/*
 * Builds the confirmation screen for buying a bundle on a given plan. It shows an optional billing
 * address section, a card section for paid plans, and a price breakdown whose confirm button
 * starts the purchase. Unpaid plans build the body straight away. Paid plans first fetch the
 * billing countries, and the customer if none is loaded, in parallel behind a spinner. The
 * sections share the fragment's customer, countries and manualBillingAddress. activeBillingAddress
 * picks the address that feeds the card section and the breakdown. Each section's Next button
 * revalidates, repopulates the breakdown and fetches tax.
 */
package com.syrino.android.features.payments.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.components.BillingSelectorComposite
import com.syrino.android.features.payments.components.BillingSelectorModel
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorModel
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.payments.data.Card
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.models.FragmentModel
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class PaymentConfirmFragment : BasePaymentFragment<PaymentConfirmFragment>(), DisableSpaceContext {
  val billingSelector = BillingSelectorComposite(BillingSelectorModel())
  val paymentSelector = PaymentSelectorComposite(PaymentSelectorModel())
  val priceBreakdownComposite = PriceBreakdownComposite(PriceBreakdownModel())
  /**
   * Stays null until populateBody builds it, so the section listeners use a safe call on it.
   */
  var priceBreakdownDriver: PriceBreakdownDriver? = null

  /**
   * Holds the address typed into the billing section. It is replaced only when that section's Next
   * button is pressed.
   */
  var manualBillingAddress = BillingAddress.empty()
  /**
   * Read again from Network.current() on every access rather than cached.
   */
  val space: OwnableSpace get() = Network.current()
  /**
   * Starts empty. accessPaidData fetches the customer only while it is still empty.
   */
  var customer = CustomerData()
  var countries: List<BillingCountryData> = emptyList()

  companion object {
    // Each value is stored with putSerializable under the keys "bundle" and "plan". Every value
    // must implement Serializable, or the cast throws.
    fun create(
      bundle: BundleData,
      plan: PlanData
    ): PaymentConfirmFragment {
      val fragment = PaymentConfirmFragment()
      val arguments = fragment.arguments ?: Bundle()
      val values = linkedMapOf<String, Any>(
        "bundle" to bundle,
        "plan" to plan,
      )
      for ((key, value) in values) {
        arguments.putSerializable(key, value as Serializable)
      }
      fragment.arguments = arguments
      return fragment
    }
  }

  override fun onSetupComponents() {
    super.onSetupComponents()
    setTitle(PaymentUtils.getConfirmationPageTitle(selectedPlan))

    // Only paid plans need countries and customer data before the sections can be built.
    if (selectedPlan.isNotPaid()) {
      populateBody()
    }
    else {
      accessPaidData()
    }
  }

  private fun accessPaidData() {
    val spinner = PlaceholderComponent.darkSpinnerTallPlaceholder()
    addBodyComponent(spinner)

    val paralleler = ParallelExecutor()
    paralleler.addTask(ParallelExecutor.ParallelTask("Fetching countries list", true) { onComplete, onError ->
      NetworkPresenter.getBillingCountries(this, { result ->
        countries = result
        onComplete.run()
      }, onError)
    })
    // A customer that is already loaded is reused, so only the countries are fetched.
    if (customer.isEmpty()) {
      paralleler.addTask(ParallelExecutor.ParallelTask("Fetching card data", false) { onComplete, onError ->
        NetworkPresenter.getCustomer(this, { result ->
          customer = result
          onComplete.run()
        }, onError)
      })
    }

    // Runs after every task has completed. It swaps the spinner for the real body, and any task
    // error is shown as a dialog.
    paralleler.execute(
      {
        removeBodyComponent(spinner)
        populateBody()
      },
      { error -> DialogUtil.showError(error) }
    )
  }

  fun populateBody() {
    val plan = selectedPlan
    val bundle = bundle

    // The address section starts open only when an address is required and none is saved. The card
    // section starts open only for a paid plan whose address section is closed and which has no
    // saved card. For example, a paid plan with a saved address but no card opens only the card
    // section.
    val shouldExpandAddressSection = requiresBillingAddress() && !billingSelector.model.hasSavedAddress()
    val shouldExpandPaymentSection = plan.isPaid() && !shouldExpandAddressSection && !paymentSelector.model.hasSavedCard()

    if(requiresBillingAddress()){
      billingSelector.withVerticalMarginRes(R.dimen.pixel_4dp)
      billingSelector.withHorizontalMarginsRes(R.dimen.pixel_8dp)
      billingSelector.model.apply {
          isExpanded = shouldExpandAddressSection
          updateSectionSummary(billingSelector, isExpanded)
          contrastStyle = 0
          requiresFullAddress = space.isBillingAddressRequired
          savedAddress = BillingAddress.createFromCustomer(customer)
          countriesList = countries
          // Opening the address section shows the card section as collapsed with its summary, so
          // only one reads as open.
          setPreExpansionListener {
            updateSectionSummary(billingSelector, isExpanded = true)
            updateSectionSummary(paymentSelector, isExpanded = false)
          }
          // Copies the current selection into manualBillingAddress first, so activeBillingAddress
          // below sees it. It then updates the card section and the breakdown with that address.
          setNextButtonClickListener {
            manualBillingAddress = billingSelector.currentlySelectedAddress
            updateSectionSummary(billingSelector, isExpanded = false)
            if (plan.isPaid()) {
              paymentSelector.model.billingAddress = activeBillingAddress
            }
            priceBreakdownDriver?.apply {
              updateBillingInfo(activeBillingAddress)
              hasValidPaymentAndBillingData = hasValidPaymentAndBilling()
              populate(false)
              fetchTaxIfNeeded()
            }
          }
        }

      addBodyComponent(billingSelector)
      billingSelector.renderAndPopulate()
    }

    when {
      plan.isPaid() -> {
        customer.apply {
          // Copies the saved card into the selector only when the customer has one.
          if (hasCard) {
            paymentSelector.model.savedCard = card
          }
        }

        paymentSelector.withVerticalMarginRes(R.dimen.pixel_4dp)
        paymentSelector.withHorizontalMarginsRes(R.dimen.pixel_8dp)
        paymentSelector.model.apply {
            isExpanded = shouldExpandPaymentSection
            updateSectionSummary(paymentSelector, isExpanded)
            contrastStyle = 0
            billingAddress = activeBillingAddress
            countriesList = countries
            // Tax details are gathered in the card section only when the space does not require a
            // full billing address.
            collectTaxInformation = !space.isBillingAddressRequired
            setPreExpansionListener {
              updateSectionSummary(paymentSelector, isExpanded = true)
              updateSectionSummary(billingSelector, isExpanded = false)
            }
            setNextButtonClickListener {
              updateSectionSummary(paymentSelector, isExpanded = false)
              priceBreakdownDriver?.apply {
                updateBillingInfo(activeBillingAddress)
                hasValidPaymentAndBillingData = hasValidPaymentAndBilling()
                populate(false)
                fetchTaxIfNeeded()
              }
            }
          }

        addBodyComponent(paymentSelector)
        paymentSelector.renderAndPopulate()
      }
      else -> {
        // Free plans get a spacer in place of the card section.
        addBodyComponent(DividerComponent.spaceDivider(R.dimen.pixel_32dp))
      }
    }

    // The confirm listener buys with whichever card is selected at click time. The toggle listener
    // clears or collapses both section summaries to match the breakdown's open state.
    priceBreakdownDriver = PriceBreakdownDriver(
      priceBreakdownComposite,
      PriceBreakdownPayload.create(bundle, plan, customer),
      true,
      0
    )
      .setOnConfirmClickListener { v -> purchaseBundle(paymentSelector.selectedCard) }
      .setOnToggleListener { _ ->
        val expanded = priceBreakdownComposite.isOpened
        updateSectionSummary(billingSelector, expanded)
        updateSectionSummary(paymentSelector, expanded)
      }.apply {
        priceBreakdownComposite.withTopMarginRes(R.dimen.pixel_4dp)
          .withBottomMarginRes(R.dimen.pixel_24dp)
          .withHorizontalMarginsRes(R.dimen.pixel_8dp)

        hasValidPaymentAndBillingData = hasValidPaymentAndBilling()
        populate(false)
        AppUtil.hideKeyboard()

        // Both sections are collapsed here so their summaries show the saved address and card.
        updateSectionSummary(billingSelector, isExpanded = false)
        updateSectionSummary(paymentSelector, isExpanded = false)

        updateBillingInfo(activeBillingAddress)
        hasValidPaymentAndBillingData = hasValidPaymentAndBilling()

        // A partial address triggers a tax fetch. Its callback refreshes billing info, validity
        // and the breakdown once the result arrives.
        if (activeBillingAddress.isPartial()) {
          fetchTaxIfNeeded {
            updateBillingInfo(activeBillingAddress)
            hasValidPaymentAndBillingData = hasValidPaymentAndBilling()

            populate(false)
          }
        }

        // Populates with current data now, without waiting for the tax fetch above.
        populate(false)

        addBodyComponent(priceBreakdownComposite)
        priceBreakdownComposite.renderAndPopulate()
      }
  }

  /**
   * Free plans are always valid. For a paid plan the selected card must be valid and the address
   * must pass as well. A full address always passes. When the space does not require an address, a
   * valid card or a partial address is enough. For example, a paid plan needing an address with
   * only a partial one gives false.
   */
  private fun hasValidPaymentAndBilling(): Boolean {
    val addressValid =
      activeBillingAddress.isFull() ||
        (!space.isBillingAddressRequired && (paymentSelector.model.isSelectedCardValid() || activeBillingAddress.isPartial()))
    val paymentValid =
      selectedPlan.isNotPaid() ||
        (addressValid && paymentSelector.model.isSelectedCardValid())

    return paymentValid
  }

  /**
   * The customer's stored address is used when the saved address is selected while one is
   * required. It is also used when the saved card is selected while no address is required.
   * Otherwise the typed manualBillingAddress is used.
   */
  val activeBillingAddress: BillingAddress get(){
    return when{
      (requiresBillingAddress() && billingSelector.model.savedAddressSelected()) || (!requiresBillingAddress() && paymentSelector.model.savedCardSelected()) -> BillingAddress.createFromCustomer(customer)
      else -> manualBillingAddress
    }
  }

  /**
   * True only for paid plans in spaces that require a billing address.
   */
  private fun requiresBillingAddress(): Boolean {
    return selectedPlan.isPaid() && space.isBillingAddressRequired
  }

  /**
   * Expanding clears the header error and the summary. Collapsing sets a summary that depends on
   * the section. The address section passes its primary line and the edit text to getIfNotBlank.
   * The card section shows the ending-in text when the last four digits exist, or else the edit
   * text. Any other component gets an empty summary.
   */
  fun updateSectionSummary(
    component: CollapsibleContainerComponent<*, *>,
    isExpanded: Boolean
  ) {
    when (isExpanded) {
      true -> {
        component.model.apply {
          hasHeaderError = false
          clearContentSummary()
        }
      }
      false -> {
        component.model.apply {
          val editText = ContextResolver.getString(this@PaymentConfirmFragment, R.string.edit)
          collapseAndSetContentSummary(when (component) {
            billingSelector -> {
              val address = billingSelector.currentlySelectedAddress
              getIfNotBlank(address.addressLinePrimary, editText)
            }
            paymentSelector -> {
              val lastFourDigits = paymentSelector.selectedCardLast4Digits
              when {
                !lastFourDigits.isBlank() -> ContextResolver.getStringFormatted(this@PaymentConfirmFragment, R.string.ending_in_template, lastFourDigits)
                else -> editText
              }
            }
            else -> ""
          })
        }
      }
    }
  }

  fun purchaseBundle(card: Card?) {
    val selectedPlan = selectedPlan
    val bundle = bundle

    Timber.d("Buying Bundle [%s] with selected plan [%s]...", bundle.name, selectedPlan.name)

    // In this class, the only caller is the confirm listener on this driver, so it is non-null
    // here. The busy state is cleared in both callbacks below.
    priceBreakdownDriver!!.toggleBusy(true)
    AppUtil.hideKeyboard()
    // True only for a purchased bundle pending cancellation, and used only to choose the log
    // message.
    val isUpgrade = (bundle as? PurchasedBundleData)?.isPendingCancellation() == true

    PaymentController.buyBundle(
      this,
      bundle,
      selectedPlan.id,
      card,
      null,
      {
        priceBreakdownDriver?.toggleBusy(false)
        Timber.d(if (isUpgrade) "Bundle [%s] reactivated" else "Bundle [%s] purchased", bundle.name)
      },
      { error ->
        priceBreakdownDriver?.toggleBusy(false)
        AppUtil.hideKeyboard()
        DialogUtil.showError(error)
      }
    )
  }

  override fun onCreateFragmentModel(): FragmentModel {
    // Reuse the existing model when there is one
    return fragmentModel ?: super.onCreateFragmentModel()
  }

  /**
   * After base handling, every result is passed to the Stripe callback handler along with its
   * request id.
   */
  override fun onFragmentResult(requestId: String, result: Serializable?) {
    super.onFragmentResult(requestId, result)

    PaymentController.handleStripeCallback(this, requestId, result)
  }

  override fun isPopupNavigation(): Boolean = true
}
