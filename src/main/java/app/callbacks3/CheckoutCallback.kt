/*
 * Stores three captured objects and an integer kind, and on acceptThrows casts them positionally
 * to the types the chosen branch needs. Kind 0 handles a bundle purchase from a discovery card,
 * and kind 1 clears a temporary card and starts the PAYMENT_RECOVERY strategy. Any other kind runs
 * a debounced action built from the account screen model. Objects passed in a different order, or
 * not matching the kind, throw ClassCastException only when the callback runs.
 */
package app.callbacks3

import app.action.LambdaConsumer
import app.onboarding.profile.ProfilePhotoToggleAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.data.UserCredentials
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.PaymentFragmentModel
import com.syrino.android.features.onboarding.screens.user.profile.AccountManagementFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

class CheckoutCallback(
  @JvmField val first: Any,
  @JvmField val second: Any,
  @JvmField val third: Any,
  @JvmField val kind: Int,
) : MNConsumer<Any>, Serializable {
  @Throws(Throwable::class)
  override fun acceptThrows(obj: Any) {
    when (kind) {
      0 -> {
        val plan = first as PlanData
        val holder = second as DiscoveryCardAdapter.BundleViewHolder
        val adapter = third as DiscoveryCardAdapter
        val bundle = obj as BundleData
        Timber.d("Buy Button Clicked")
        // A purchase starts only for a single-plan bundle where the network allows digital plan
        // purchases or the plan is not paid. For example, a bundle with several plans always goes
        // to showBundle, whatever the plan.
        if (bundle.isSinglePlan() &&
          (Network.intermediate(true).canPurchaseDigitalPlans() || plan.isNotPaid())
        ) {
          val onboarding = Onboarding
          // With an active onboarding strategy, the loading dialog is closed, the bundle and plan
          // are stored in the credentials and the strategy moves forward. Otherwise the payment
          // controller runs with bundle.firstPlan, closeLoading and a LambdaConsumer on the
          // adapter.
          if (onboarding.navigator.hasStrategy) {
            LoadingDialog.close()
            onboarding.userCredentials.setBundleAndPlan(bundle, plan)
            onboarding.navigator.currentStrategy.goForward()
          } else {
            PaymentController.beginPaymentFlow(
              bundle,
              bundle.firstPlan,
              DeferredUiAction.closeLoading,
              LambdaConsumer(adapter, 1),
            )
          }
        } else {
          holder.showBundle(bundle)
        }
      }
      1 -> {
        val userCredentials = first as UserCredentials
        val paymentFragmentModel = second as PaymentFragmentModel
        val onboardingFooterModel = third as OnboardingFooterModel
        Timber.d("Card saved. Starting reselection flow...")
        // The temporary card id is cleared before PAYMENT_RECOVERY begins, and the footer's action
        // button is hidden last. The argument is unused.
        userCredentials.clearTemporaryCardId()
        paymentFragmentModel.beginStrategy(OnboardingStrategy.PAYMENT_RECOVERY)
        onboardingFooterModel.isActionButtonShown = false
      }
      else -> {
        val accountManagementFragmentModel = first as AccountManagementFragmentModel
        val buttonModel = second as ButtonModel
        val subscriptionHandler = third as SubscriptionHandler
        // A new MNDebouncer is created on each call, and the action it returns runs at once.
        MNDebouncer().debouncedAction(
          ProfilePhotoToggleAction(
            accountManagementFragmentModel,
            buttonModel,
            subscriptionHandler,
          ),
        ).run()
      }
    }
  }
}
