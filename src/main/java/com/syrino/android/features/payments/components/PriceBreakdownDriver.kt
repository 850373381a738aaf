/*
 * Fills a price-breakdown component from the payload's plan and bundle, and passes the component's
 * confirm, see-more and interval-switch events to listeners that receive the current plan. At
 * construction it wires those handlers and then either starts a tax quote or renders at once.
 * renderBreakdown rebuilds the entries, header, button state and due amounts from the payload on
 * every call. fetchTaxIfNeeded sets isTaxBeingCalculated on before the request and off when it
 * ends, and each change re-renders, so the in-progress state appears while a quote is pending.
 */
package com.syrino.android.features.payments.components

import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.features.web3.models.json.TokenGateData
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.managers.AppUtil
import android.content.Context
import android.content.ClipboardManager
import android.content.ClipData
import android.annotation.SuppressLint
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.mnString
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.fragments.component.DynamicComponentFragment
import org.apache.commons.text.WordUtils
import app.payments.listeners.PriceBreakdownFormatter
import app.payments.listeners.PriceBreakdownTextBuilder
import timber.log.Timber
import app.listeners5.DispatchBiConsumer

@SuppressLint("WrongConstant")
class PriceBreakdownDriver(
    private val component: PriceBreakdownComposite,
    val payload: PriceBreakdownPayload,
    val isConfirmationPage: Boolean,
    private val contrastStyle: Int
) {
  /** The breakdown this driver fills. */
  val breakdownView: PriceBreakdownComposite
    get() = component

  val planData: PlanData
    get() = payload.planData

  val bundleData: BundleData
    get() = payload.bundleData

  /**
   * Changed only through setIsTaxBeingCalculated, which re-renders on each change; while true,
   * fetchTaxIfNeeded refuses to start another request.
   */
  var isTaxBeingCalculated = false
    private set

  var confirmClickListener: MNConsumer<PlanData>? = null
  var toggleListener: MNConsumer<PlanData>? = null
  /**
   * Read only by renderBreakdown: on the confirmation page, false disables the button. Setting it
   * does not re-render, so populate must run afterwards for the change to show.
   */
  var hasValidPaymentAndBillingData = false

  init {
    // The listener fields are read at click time, so listeners attached after construction still
    // receive events; a null listener makes the click do nothing.
    component.setOnButtonClickListener { confirmClickListener?.acceptSafely(planData) }
    component.setOnSeeMoreClickListener { toggleListener?.acceptSafely(planData) }
    // The switch stores the new plan in the payload, quotes its tax or re-renders, then tells the
    // listener, which sees the switched plan.
    component.setOnSwitchToggleListener { planData ->
      DispatchBiConsumer(this@PriceBreakdownDriver, 5).accept(component, planData.id == bundleData.secondPlan.id)
    }
    // A true result means setIsTaxBeingCalculated(true) has already rendered, so rendering here
    // only on false avoids a second render.
    if (!fetchTaxIfNeeded()) {
      renderBreakdown(true)
    }
  }

  fun populate(rerender: Boolean) {
    renderBreakdown(rerender)
  }

  /**
   * Every change re-renders with markDirty true, including the start and end of each tax request.
   */
  fun setIsTaxBeingCalculated(flag: Boolean) {
    isTaxBeingCalculated = flag
    renderBreakdown(true)
  }

  fun setOnConfirmClickListener(handler: MNConsumer<PlanData>): PriceBreakdownDriver {
    confirmClickListener = handler
    return this
  }

  fun setOnToggleListener(handler: MNConsumer<PlanData>): PriceBreakdownDriver {
    toggleListener = handler
    return this
  }

  /**
   * Only flips the model's busy state; nothing is re-rendered here.
   */
  fun toggleBusy(busy: Boolean): PriceBreakdownDriver {
    if (busy) {
      component.model.markBusy()
    } else {
      component.model.markIdle()
    }
    return this
  }

  /**
   * Only updates the payload; callers must call fetchTaxIfNeeded or populate to see a new tax
   * quote or rendering.
   */
  fun updateBillingInfo(billingAddress: BillingAddress) {
    payload.updateBillingInfo(billingAddress)
  }

  fun isConfirmButtonWithinScrollBounds(fragment: DynamicComponentFragment): Boolean =
      component.isConfirmButtonWithinScrollBounds(fragment)


  /**
   * Derives the whole breakdown from the payload on each call, so it can be repeated freely;
   * markDirty only decides whether the model is marked dirty at the end.
   */
  fun renderBreakdown(markDirty: Boolean) {
    val priceEntries = when {
      // Token-gated plans get one row per token field; the token id and minimum-amount rows are
      // null for tokenType "ERC20", and listOfNotNull drops them, leaving three rows. Every other
      // plan gets one bundle row whose title is Network.intermediate(true).name for an external
      // single-product bundle and the bundle name otherwise.
      planData.isTokenGated -> {
        planData.tokenGate.let { token ->
          listOfNotNull(buildPriceEntry(
              MNString.fromStringRes(R.string.name),
              token.tokenName, onClick = { openShowWebContainer(token) },
              priceClickStyle = if (token.tokenExternalUrl.isBlank()) 4260128 else 4522016),
              buildPriceEntry(MNString.fromStringRes(R.string.symbol), token.tokenSymbol,
                  priceClickStyle = 4260128),
              if (token.tokenType != "ERC20") buildPriceEntry(MNString.fromStringRes(R.string.token_id),
                  token.id.toString(), priceClickStyle = 4260128) else null,
              buildPriceEntry(MNString.fromStringRes(R.string.contract_address),
                  token.getShortAddress(), onClick = { copyContractAddress(token) },
                  priceClickStyle = 4522016),
              if (token.tokenType != "ERC20") buildPriceEntry(MNString.fromStringRes(R.string.minimum_amount),
                  token.tokenAmount, priceClickStyle = 4260128) else null)
        }
      }
      else -> listOf(PriceBreakdownModel.PriceEntry()
          .setTitle(if (bundleData.isExternalBundle && bundleData.isSingleProductBundle)
            Network.intermediate(true).name
          else bundleData.name)
          .setTitleClickListener { onClickTitle() }
          .setPrice(planData.amount)
          .setSubTitle(mnString(PriceBreakdownFormatter(this)))
          .also { priceEntry ->
            // If we have more than one item in this bundle, create a list of product access
            if (bundleData.isMultiProductBundle && isConfirmationPage) {
              // Built only for multi-product bundles on the confirmation page; external bundles
              // get the membership line first, then one access line per product.
              val featureList = ArrayList<MNString>()
              // Add in membership note
              if (bundleData.isExternalBundle) {
                featureList.add(MNString.fromStringRes(R.string.membership_to_template))
              }

              for (ownableSpace in bundleData.products) {
                featureList.add(MNString.fromStringRes(R.string.access_to_template, ownableSpace.name))
              }
              priceEntry.setFeaturesList(featureList)
            }
          }.also { priceEntry ->
            // If there are additional products in this bundle not allowed on this network
            if (bundleData.totalProductCount > bundleData.productCount) {
              // With totalProductCount 5 and productCount 3 the entry shows 2 more; when the
              // counts are equal the count is not set.
              priceEntry.setMoreFeatureCount(bundleData.totalProductCount - bundleData.productCount)
            }
          }
          .also { priceEntry ->
            if (planData.hasFreeTrial()) {
              val network = bundleData.associatedSpace
              // The badge text is the trial length in days as text, capitalized, drawn in the
              // associated space's theme button colors.
              val freeTrialBadgeText = WordUtils.capitalize(TimeKeeper.getDaysAsText(planData.trialPeriodDays))
              priceEntry.setBadge(BadgeModel.createSimpleBadge(MNString.fromStringRes(R.string.x_free_template,
                  freeTrialBadgeText), network.theme.buttonColor, network.theme.textOnButtonColor))
            }
          })
    }

    // True only when the user has acquired this bundle and it is a PurchasedBundleData flagged as
    // pending cancellation; the && chain runs the cast only after the type check passes.
    val isPendingCancellation = (User.current().hasAcquiredBundle(bundleData.id) && bundleData is PurchasedBundleData) && (bundleData as PurchasedBundleData).isPendingCancellation

    component.model.apply {
      setIsConfirmationPage(this@PriceBreakdownDriver.isConfirmationPage)
      setContrastStyle(this@PriceBreakdownDriver.contrastStyle)
      setHeaderTitle(PaymentUtils.getPriceBreakdownHeaderText(
          bundleData,
          planData,
          this@PriceBreakdownDriver.isConfirmationPage))
      // Clearing before the adds below keeps repeated renders from stacking entries.
      clearPriceEntries()
      setPriceCurrency(planData.currency)
      setCurrencySubUnit(planData.subUnit)
      setButtonText(PaymentUtils.getPriceBreakdownButtonText(
          bundleData,
          planData,
          this@PriceBreakdownDriver.isConfirmationPage))
      setFootnote(mnString(PriceBreakdownTextBuilder(this@PriceBreakdownDriver)))
      setTaxInformationWithPayload(payload)
      priceEntries.forEach { priceEntry -> addPriceEntry(priceEntry) }
      if (planData.isTokenGated) {
        // Token-gated plans show no due line.
        setDueVisible(false)
      }
      setIsResubscription(isPendingCancellation)
    }

    component.setIsTaxBeingCalculated(isTaxBeingCalculated)

    // The button is disabled when the bundle is already purchased, when the payload says buying
    // cannot continue, or on the confirmation page without valid payment and billing data; off
    // that page, missing data alone does not disable it.
    val buttonDisabled = PaymentUtils.hasPurchasedBundle(bundleData)
        || !payload.canContinueBuying
        || (!hasValidPaymentAndBillingData && isConfirmationPage)
    component.setButtonEnabled(!buttonDisabled)

    // Only the first tax entry counts, and no entries means 0 (for example TaxData.EMPTY after a
    // null quote); amount 1000 with tax 80 gives a total of 1080.
    val taxAmount = payload.taxData.taxes.firstOrNull()?.amount ?: 0
    val totalDueAmount = planData.amount + taxAmount

    // Set the price that is due today or later
    if (planData.hasFreeTrial() || isPendingCancellation) {
      component.model.apply {
        setPriceDueToday(0)
        setPriceDueLater(totalDueAmount)
      }
    } else {
      component.model.setPriceDueToday(totalDueAmount)
    }

    // Set the interval data if there is more than one interval
    if (bundleData.planCount > 1) {
      // Only for bundles with more than one plan; the toggle is on when the current plan is the
      // second plan, and intervalPlans lists the first plan, then the second.
      component.model
          .setMultipleIntervals(true)
          .setAnnualDiscount(bundleData.annualDiscountPercent)
          .toggleInterval(bundleData.secondPlan.id == planData.id)
      component.model.intervalPlans = listOf(bundleData.firstPlan, bundleData.secondPlan)
    }

    if (markDirty) {
      component.model.markDirty()
    }
  }

  /**
   * Fetch the tax info if certain criteria (the presence of a valid address)
   * is met. Otherwise, let the caller know that tax is not being calculated and why.
   *
   * @param onSuccess An optional consumer to call when the tax fetch success runs.
   * @return `true` if the fetch is being called, `false` if some value would prevent that.
   */
  fun fetchTaxIfNeeded(onSuccess: MNConsumer<Boolean>? = null): Boolean {
    // The checks run in order (tax not required, country or zip missing, request already running),
    // and each returns false without any request or render.
    val taxCalculationNotRequired = !payload.isTaxCalculationRequired
    if (taxCalculationNotRequired) {
      Timber.d("Tax calculation is not required. Will not fetch tax amount.")
      return false
    } else if (!payload.canCalculateTax) {
      Timber.d("""Tax calculation is not possible, there is missing data. Country code: '${payload.addressCountryCode}', zipCode: '${payload.addressZip}'""")
      return false
    } else if (isTaxBeingCalculated) {
      Timber.d("Tax is already being calculated.")
      return false
    }

    // Fetch the tax!
    setIsTaxBeingCalculated(true)

    // Both callbacks clear the in-progress flag, which re-renders; only success stores the tax
    // data (null becomes TaxData.EMPTY) and then calls onSuccess with true, so a failure never
    // reaches onSuccess.
    PaymentUtils.fetchTax(bundleData.id,
        planData.id,
        payload.addressZip,
        payload.addressCountryCode,
        payload.taxId,
        { taxData ->
          payload.taxData = taxData ?: com.syrino.android.data.json.finance.TaxData.EMPTY
          setIsTaxBeingCalculated(false)
          onSuccess?.acceptSafely(true)
        },
        { setIsTaxBeingCalculated(false) })

    return true
  }

  /**
   * Each row shows its value as text with a divider; the style and click handler may be null.
   */
  private fun buildPriceEntry(title: MNString,
                              priceString: String,
                              onClick: MNAction? = null,
                              priceClickStyle: Int? = null): PriceBreakdownModel.PriceEntry {
    return PriceBreakdownModel.PriceEntry()
        .setTitle(title)
        .setStringPrice(priceString)
        .setPriceStyle(priceClickStyle)
        .setHasDivider(true)
        .setPriceClickHandler(onClick)
  }

  /** The token's own page, when it has one. */
  private fun openShowWebContainer(token: TokenGateData) {
    // A token with a blank URL makes the tap do nothing.
    if (token.tokenExternalUrl.isNotBlank()) AppUtil.launchBrowser(token.tokenExternalUrl)
  }

  /** Puts the token's contract address on the clipboard. */
  private fun copyContractAddress(token: TokenGateData) {
    // Copies the full contractAddress even though the row displays getShortAddress, then shows a
    // success toast.
    val context = component.viewContext
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("Contract address", token.contractAddress))
    ToastUtil.showSuccess(R.string.copied_to_clipboard)
  }

  /** The bundle's title opens the list of what it gives access to. */
  private fun onClickTitle() {
    // The popup receives both the bundle and the plan currently shown.
    FragmentNavigator.showFragment(ProductListPopup.forBundle(bundleData, planData))
  }
}

/** Hands [value] to this consumer through MNCallback.safeInvoke. */
private fun <T> MNConsumer<T>.acceptSafely(value: T) = MNCallback.safeInvoke(this, value)
