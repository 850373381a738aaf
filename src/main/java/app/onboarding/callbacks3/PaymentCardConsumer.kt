/*
 * Handles two payment callbacks chosen by kind, and each branch casts the four captures to
 * different types. For kind 0 the value is the Intent returned by the save-card choice. Saving
 * builds and commits the entered card, declining deletes a separate temporary card or starts
 * payment recovery, and making no choice just frees the footer button. For any other kind the
 * value is a Stripe token id, which NetworkPresenter turns into a new payment card. The captures
 * must match the types their branch expects, or the casts throw.
 */
package app.onboarding.callbacks3

import android.content.Intent
import app.billing.MultiConsumer
import app.callbacks3.CheckoutCallback
import app.callbacks6.CallbackForwardingConsumer
import app.dispatch4.ConsumerBridge
import app.dispatch7.TaggedConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.data.UserCredentials
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.PaymentFragment
import com.syrino.android.features.onboarding.screens.PaymentFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.data.Card
import com.syrino.android.ui.fragments.MBFragment
import payments.SwitchConsumer
import timber.log.Timber
import java.io.Serializable

/**
 * Payment consumer. A [kind] of 0 handles the save-card choice result;
 * any other value creates a payment card from a Stripe token.
 */
class PaymentCardConsumer(
    val capture1: Any,
    val capture2: MBFragment,
    val capture3: Any,
    val capture4: Any,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {

    override fun accept(t: Any?) {
        ConsumerBridge.dispatch(this, t)
    }

    @Throws(Exception::class)
    override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> {
                val model = capture1 as PaymentFragmentModel
                val fragment = capture2 as PaymentFragment
                val footerModel = capture3 as OnboardingFooterModel
                val credentials = capture4 as UserCredentials
                val data = t as Intent
                // The save extra is checked first, so an Intent carrying both extras is treated as
                // a save.
                if (data.getBooleanExtra("Key::save_card", false)) {
                    /* ON SAVE CARD */
                    Timber.d("Saving card information...")
                    val card = PaymentController.buildAndValidateCard(
                        model.paymentSelectorComposite,
                        fragment)

                    // A null card means building or validating failed, so the busy flag is cleared
                    // to make the footer button usable again.
                    if (card.isNotNull()) {
                        PaymentController.commitCard(
                            fragment,
                            card!!,
                            CheckoutCallback(credentials, model, footerModel, 1),
                            MultiConsumer(footerModel, 9))
                    } else {
                        /* The card failed to build or validate. */
                        footerModel.isActionButtonBusy = false
                    }
                    /* ON NOT SAVING CARD */
                } else if (data.getBooleanExtra("Key::dont_save_card", false)) {
                    Timber.d("Discarding card information")
                    val tempCardId = credentials.temporaryCardId
                    // Deletion runs only when a temporary card id exists and differs from the
                    // saved card's id, so this path never deletes the saved card. When no deletion
                    // is needed, the temporary id is cleared and the recovery strategy starts
                    // directly.
                    if (credentials.hasTemporaryCardId() &&
                        tempCardId != model.paymentSelectorModel.getSavedCard().id) {
                        /* A temporary card other than the saved one exists, so delete it. */
                        NetworkPresenter.deletePaymentCard(
                            fragment,
                            tempCardId,
                            PaymentRecoveryAction(footerModel, credentials, model),
                            TaggedConsumer(footerModel, 10))
                    } else {
                        footerModel.isActionButtonBusy = false
                        credentials.clearTemporaryCardId()
                        model.beginStrategy(OnboardingStrategy.PAYMENT_RECOVERY)
                    }
                    /* ON NONE SELECTED */
                } else {
                    Timber.d("No option selected")
                    footerModel.isActionButtonBusy = false
                }
            }
            else -> {
                val localCard = capture1 as Card
                val localFragment = capture2 as MBFragment
                val localPurchaseSuccess = capture3 as MNConsumer<Any?>
                val localError = capture4 as MNConsumer<Any?>
                val stripeId = t as String
                // The request is hosted by the navigator's current fragment, while the captured
                // fragment goes to the success consumer together with both purchase callbacks. The
                // tax id comes from the card's billing address.
                NetworkPresenter.createPaymentCard(
                    FragmentNavigator.getCurrentFragment(), stripeId,
                    localCard.billingAddress.taxId,
                    SwitchConsumer(localFragment, localPurchaseSuccess, localError, 0),
                    CallbackForwardingConsumer(localError, 4))
            }
        }
    }
}
