/*
 * Drives the onboarding payment screen. It reads the chosen bundle and plan from
 * Onboarding.userCredentials and the current network, prepares the billing and card selector
 * models, and decides which of the two sections opens first. The onBillingShouldShow and
 * onCardShouldShow setup calls copy countriesList and customerData into the selector models at
 * call time, so values that fetchCountriesList loads after those calls do not reach the models
 * through them. canBuy combines the selected address and card validity into a single check, and
 * executePurchaseAndContinue passes the bundle, plan id and card to PaymentController.
 * beginMoreBuyingOptions either offers to save newly entered card data or switches to the payment
 * recovery strategy.
 */
package com.syrino.android.features.onboarding.screens

import app.callbacks3.ActionRunnable
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.BillingSelectorComposite
import com.syrino.android.features.payments.components.BillingSelectorModel
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorModel
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.payments.data.Card
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogHelper
import app.listeners5.DispatchBiConsumer
import app.onboarding.callbacks3.BillingSelectorAction
import app.onboarding.callbacks3.CollapseOnValidConsumer
import app.onboarding.callbacks3.ErrorHandlerConsumer
import app.onboarding.callbacks3.PaymentBillingCountriesConsumer
import app.onboarding.callbacks3.PaymentCardConsumer
import app.onboarding.callbacks3.PaymentSelectorAction
import app.handlers3.FlowActionConsumer as OpenViewAction
import timber.log.Timber

class PaymentFragmentModel(handler: SubscriptionHandler) : BaseOnboardingFragmentModel(handler)
{
    /**
     * Only assigned from outside this class, because the same-named local in onCardShouldShow does
     * not set it; beginMoreBuyingOptions reads it, which throws if it was never assigned.
     */
    lateinit var paymentSelectorComposite: PaymentSelectorComposite

    /**
     * Read once at construction, so shouldShowCard and the card expansion check keep the paid flag
     * the plan had then, while shouldShowBilling, canBuy and fetchCountriesList read plan again on
     * each call.
     */
    private val planPaid = plan.isPaid
    /**
     * Starts empty; fetchCountriesList queues the customer fetch only while it is empty, and the
     * saved billing address is always built from it.
     */
    var customerData = CustomerData()
    var countriesList: List<BillingCountryData> = emptyList()
    val paymentSelectorModel = PaymentSelectorModel()
    val billingSelectorModel = BillingSelectorModel()
    val priceBreakdownModel = PriceBreakdownModel()
    /**
     * Recomputed on each read: it takes the base header, if any, and sets the network name, the
     * payment title and the network's light avatar; a null base header stays null.
     */
    override val headerModel: OnboardingHeaderModel?
        get()
        {
            return super.headerModel?.apply {
                this.superTitle = MNString.fromString(Network.current().name)
                this.subTitle = MNString.fromStringRes(R.string.payment)
                this.avatarUrl = Network.current().lightAvatarUrl
            }
        }

    /**
     * The back button follows the strategy's canGoBack and the next button stays hidden on this
     * screen; a null base footer stays null.
     */
    override val footerModel: OnboardingFooterModel?
        get()
        {
            return super.footerModel?.apply {
                this.isBackButtonVisible = strategy.canGoBack()
                this.isNextButtonVisible = false
            }
        }

    override val screen: OnboardingScreen
        get()
        {
            return OnboardingScreen.PAYMENT_CONFIRMATION
        }

    init
    {
        // Turns on the signed-in-as button in the price breakdown for this screen.
        priceBreakdownModel.showSignedInAsButton = true
    }

    val space: OwnableSpace
        get()
        {
            return Network.current()
        }

    val bundle: BundleData
        get()
        {
            return Onboarding.userCredentials.bundle
        }

    val plan: PlanData
        get()
        {
            return Onboarding.userCredentials.plan
        }

    val shouldShowCard: Boolean
        get() = planPaid

    /**
     * Unlike shouldShowCard, this reads plan.isPaid fresh on each call and also needs the space to
     * require a billing address.
     */
    val shouldShowBilling: Boolean
        get() = plan.isPaid && space.isBillingAddressRequired

    /**
     * True only when billing is shown and no saved address exists, e.g. a paid plan on a space
     * that requires an address, for a customer with nothing saved.
     */
    private val needsBillingAddress: Boolean
        get() = shouldShowBilling && !billingSelectorModel.hasSavedAddress()

    val selectedAddress: BillingAddress
        get()
        {
            // The customer's stored address is used when the saved address is picked in the
            // billing section or, when that section is hidden, when the saved card is picked;
            // every other case falls back to the address held in the onboarding credentials.
            return if ((shouldShowBilling && billingSelectorModel.savedAddressSelected())
                || (!shouldShowBilling && paymentSelectorModel.savedCardSelected())) {
                BillingAddress.createFromCustomer(customerData)
            }
            else {
                Onboarding.userCredentials.billingAddress
            }
        }

    fun onBillingShouldShow(
        billingContainer: CollapsibleContainerComponent<*, *>,
        paymentContainer: CollapsibleContainerComponent<*, *>,
        onGetContentSummary: ((CollapsibleContainerComponent<*, *>) -> String),
        onOpenView: () -> Unit,
        ) {
        // The cast throws ClassCastException if the container is not a BillingSelectorComposite.
        val billingSelectorComposite = billingContainer as BillingSelectorComposite
        // Opens the billing section only when an address is needed, and this is decided before
        // setSavedAddress below updates the model's saved address.
        billingSelectorModel.isExpanded = needsBillingAddress
        billingContainer.handleExpansion(billingSelectorModel.isExpanded, onGetContentSummary)
        billingSelectorModel.contrastStyle = 1
        billingSelectorModel.requiresFullAddress = space.isBillingAddressRequired
        // Built from customerData, which is still empty if the customer fetch was skipped or has
        // not finished.
        billingSelectorModel.setSavedAddress(BillingAddress.createFromCustomer(customerData))
        billingSelectorModel.setCountriesList(countriesList)
        billingSelectorModel.preExpansionListener = BillingSelectorAction(
            billingSelectorModel,
            billingContainer,
            paymentContainer,
            onGetContentSummary,
            billingSelectorComposite
        )

        billingSelectorModel.nextButtonClickListener = OpenViewAction(billingSelectorModel, onOpenView, 6)
    }

    fun onCardShouldShow(
        paymentContainer: CollapsibleContainerComponent<*, *>,
        billingContainer: CollapsibleContainerComponent<*, *>,
        onGetContentSummary: ((CollapsibleContainerComponent<*, *>) -> String),
        onOpenView: () -> Unit) {
        // This local shadows the property of the same name and leaves it unassigned; the cast
        // throws if the container is not a PaymentSelectorComposite.
        val paymentSelectorComposite = paymentContainer as PaymentSelectorComposite
        // Opens the card section only for a paid plan with no saved card and no pending billing
        // address, so when needsBillingAddress gives the same value here as in
        // onBillingShouldShow, the two sections never both start expanded.
        paymentSelectorModel.isExpanded = planPaid && !needsBillingAddress && !paymentSelectorModel.hasSavedCard()
        paymentContainer.handleExpansion(paymentSelectorModel.isExpanded, onGetContentSummary)
        paymentSelectorModel.contrastStyle = 1
        // Copies selectedAddress as it resolves at setup time.
        paymentSelectorModel.setBillingAddress(selectedAddress)
        paymentSelectorModel.countriesList = countriesList
        // Tax information is collected in the card form only when the space does not require a
        // billing address.
        paymentSelectorModel.collectTaxInformation = space.isBillingAddressRequired.not()
        paymentSelectorModel.preExpansionListener = PaymentSelectorAction(
            paymentSelectorModel,
            paymentSelectorComposite,
            this,
            billingContainer,
            onGetContentSummary,
            paymentContainer
        )

        paymentSelectorModel.nextButtonClickListener = CollapseOnValidConsumer(
            this,
            paymentSelectorComposite,
            paymentSelectorModel,
            onOpenView
        )
    }

    /**
     * Decides whether a purchase may go ahead; a free plan passes regardless of address or card.
     */
    fun canBuy(): Boolean {
        // A full address always passes; otherwise the address must be optional and either the card is valid or a partial address exists
        val billingAddressValid = selectedAddress.isFull()
            || space.isBillingAddressRequired.not()
            && (paymentSelectorModel.isSelectedCardValid || selectedAddress.isPartial())

        // Because && binds tighter than ||, a paid plan passes when the card is valid and the
        // address is either full or not required; e.g. not required, empty address and a valid
        // card gives true, while required with only a partial address gives false.
        val paymentValid = plan.isFree || (billingAddressValid && paymentSelectorModel.isSelectedCardValid)

        return paymentValid
    }

    /**
     * Hides the keyboard and clears focus before any dialog or strategy change; if footerModel is
     * null, nothing further happens.
     */
    fun beginMoreBuyingOptions(paymentFragment: PaymentFragment) {
        AppUtil.hideKeyboard()
        AppUtil.clearCurrentFocus()
        Timber.d("Beginning More Buying Options Alternate Flow...")
        val userData = Onboarding.userCredentials
        footerModel?.apply {
            // Counts as new card data when the saved card is not selected and the card form is
            // sufficiently dirty; the selection is read through paymentSelectorComposite.model,
            // not through paymentSelectorModel.
            val isNewCardData = paymentSelectorComposite.model.savedCardSelected().not() && paymentSelectorModel.isSufficientlyDirty
            // For a free bundle, new card data is ignored and the flow goes straight to recovery;
            // otherwise the footer action button is shown and marked busy before the save prompt
            // opens.
            if (isNewCardData && !userData.bundle.isFree) {
                Timber.d("New payment information found. Showing Save Card prompt...")
                isActionButtonShown = true
                isActionButtonBusy = true
                DialogHelper.showSavePaymentPrompt(
                    PaymentCardConsumer(
                        this@PaymentFragmentModel,
                        paymentFragment,
                        this,
                        userData,
                        0
                    )
                )
            }
            else {
                userData.clearTemporaryCardId()
                beginStrategy(OnboardingStrategy.PAYMENT_RECOVERY)
            }
        }
    }

    fun executePurchaseAndContinue(
        paymentFragment: MBFragment,
        card: Card?,
        onProcessingComplete: MNAction
    ) {
        Timber.d(
            "Buying Bundle [%s] with selected plan [%s]...",
            bundle.name,
            plan.name
        )
        // The plan is passed by id and the card may be null; the success runnable and the error
        // consumer both receive onProcessingComplete, so it is handed over for either outcome.
        PaymentController.buyBundle(
            paymentFragment,
            bundle,
            plan.id,
            card,
            null,
            ActionRunnable(paymentFragment, this, onProcessingComplete, 1),
            ErrorHandlerConsumer(paymentFragment, onProcessingComplete, this)
        )
    }

    override fun onFooterBackClicked()
    {
        super.onFooterBackClicked()
        // Opens the main activity's drawer after the base back handling.
        MBApplication.getMainActivity().openDrawer(true)
    }

    fun fetchCountriesList(
        paymentFragment: PaymentFragment,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // The countries task is flagged breakOnFailure = true and the optional customer task
        // false; both tasks report through the same onSuccess and onError passed to execute.
        ParallelExecutor()
            .addTask(
                ParallelExecutor.ParallelTask(
                    logMessage = "Fetching countries list",
                    breakOnFailure = true,
                    task = PaymentBillingCountriesConsumer(paymentFragment, this)
                )
            )
            .apply {
                // The customer fetch is added only when no customer data is held yet and the plan
                // is paid, e.g. a free plan or an already-loaded customer runs the countries task
                // alone.
                if (customerData.isEmpty && plan.isPaid) {
                    addTask(
                        ParallelExecutor.ParallelTask(
                            logMessage = "Fetching customer data",
                            breakOnFailure = false,
                            task = DispatchBiConsumer(this@PaymentFragmentModel, 3)
                        )
                    )
                }
            }
            .execute(onSuccess, onError)
    }
}
