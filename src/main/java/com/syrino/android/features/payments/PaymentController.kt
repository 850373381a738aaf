/*
 * Static helpers for purchases and card management outside onboarding. beginPaymentFlow starts a
 * purchase by showing wallet selection for token-gated plans or by dispatching a
 * PaymentConfirmAction. Card forms are validated into Card objects, which buyBundle and commitCard
 * turn into Stripe tokens before the server call. When Stripe reports back, handleStripeCallback
 * reads the StripePayload stored on the fragment model and confirms either a bundle payment or a
 * card with the server. The remaining helpers refresh the current user or fetch server data and
 * then run the caller's callback, several of them on failure as well.
 */
package com.syrino.android.features.payments

import actions.ActionConsumer
import android.content.Intent
import app.onboarding.callbacks3.PaymentCardConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PaymentResponseData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CardData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.data.Card
import com.syrino.android.features.payments.data.SerializableStripeIntent
import com.syrino.android.features.payments.data.StripePayload
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.InternalSelectWalletFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.ScrollableUI
import app.dispatch4.ActionDispatcher
import java.io.Serializable
import payments.BundlePurchaseConsumer
import payments.PaymentConfirmAction
import payments.StripeErrorHandler
import payments.StripeRetryHandler
import timber.log.Timber

class PaymentController {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun beginPaymentFlow(bundle: BundleData,
                             plan: PlanData,
                             onProcessingComplete: MNAction,
                             onDismiss: MNConsumer<Intent> = MNConsumer<Intent> { }) {
            Timber.d("Beginning Payment Flow...")

            // Make sure the payment flow isn't called while in onboarding mode
            if (Onboarding.navigator.hasStrategy) {
                Timber.e("Attempting to use non-onboarding payment flow helper in an onboarding context!")
                return
            }

            val confirmationAction = PaymentConfirmAction(onProcessingComplete, bundle, plan, onDismiss)

            // Token-gated plans skip the confirmation action entirely. The wallet selection
            // fragment receives the plan and bundle, and its result Intent is forwarded to
            // onDismiss.
            if (plan.isTokenGated) {
                InternalSelectWalletFragment.create(plan, bundle) { onDismiss.accept(it) }.show()
                return
            }

            ActionDispatcher.dispatch(confirmationAction)
        }

        /**
         * Entry point for results returned by the Stripe payment or setup screens. Results for any
         * other request id are ignored. A missing payload is only logged and returns with no
         * callback at all. An unsuccessful or unexpected result reports invalidPaymentCard through
         * the payload's onError. A valid intent is attached to the payload first, and the confirm
         * call then reads intentId, paymentMethodId and status from that payload.
         */
        fun handleStripeCallback(handler: MBFragment, requestId: String, result: Serializable?) {
            // Make sure we want to handle the result
            if (!requestId.isEqualAny(
                    "stripe_payment_request_id",
                    "stripe_setup_request_id"
                )
            ) {
                return
            }

            // Make sure the payload is valid
            val payload = handler.fragmentModel.getField("field:stripe_payload") as? StripePayload ?: run {
                Timber.d("The payload was invalid, exiting payment flow. This shouldn't happen normally," +
                        "and the UI might now be stuck in a loading spinner.")
                return
            }

            Timber.d("Got Stripe Callback with Payload: $payload")

            // Make another validation check
            if (result !is SerializableStripeIntent || !result.isSuccessful) {
                Timber.d("Result was either not a SerializableStripeIntent, or not successful, " +
                        "throwing card validation error: $result")
                payload.onError.accept(CommandError.invalidPaymentCard())
                return
            }

            payload.attachStripeIntentData(result)

            // Either assign as a bundle payment or card payment
            if (payload.isForPayment) {
                // Both branches pass allowRetry as true on this path.
                confirmBundlePayment(handler, payload, true)
            } else {
                confirmCardPayment(handler, payload, true)
            }
        }

        /**
         * Returns null when validation fails, so callers must treat null as meaning the errors are
         * already shown. Otherwise the card is built from the form model using
         * requiredBillingLevel.
         */
        fun buildAndValidateCard(
            creditCardForm: CreditCardComposite,
            scrollableUI: ScrollableUI,
            requiredBillingLevel: Int
        ): Card? {
            var card: Card? = null

            // Validate credit card form, if validation fails, scroll to and show the first error
            if (!creditCardForm.performValidation()) {
                Timber.d("Card Validation Failed")
                AppUtil.clearCurrentFocus()

                val firstErrorScrollTarget = creditCardForm.firstErrorScrollTarget

                if (firstErrorScrollTarget != null) {
                    scrollableUI.scrollToView(firstErrorScrollTarget.rootView)
                    firstErrorScrollTarget.requestFocus()
                }
            } else {
                card = creditCardForm.model.buildNewCard(requiredBillingLevel)
            }

            return card
        }

        /**
         * Same contract as the credit card overload, but for the payment selector, whose model
         * builds the card without a billing level argument.
         */
        fun buildAndValidateCard(
            paymentSelectorComposite: PaymentSelectorComposite,
            scrollableUI: ScrollableUI
        ): Card? {
            var card: Card? = null

            // Validate credit card form, if validation fails, scroll to and show the first error
            if (!paymentSelectorComposite.performValidation()) {
                Timber.d("Card Validation Failed")
                AppUtil.clearCurrentFocus()

                val firstErrorScrollTarget =
                    paymentSelectorComposite.firstErrorScrollTarget

                if (firstErrorScrollTarget != null) {
                    scrollableUI.scrollToView(firstErrorScrollTarget.rootView)
                    firstErrorScrollTarget.requestFocus()
                }
            } else {
                card = paymentSelectorComposite.model.buildNewCard()
            }

            return card
        }

        /**
         * Buys a bundle in one of two ways. With a card, the card is first tokenized through
         * Stripe and then handed to BundlePurchaseConsumer. Without a card, the server call
         * carries the deep-link bundle token when present and the wallet address when a wallet is
         * given. onSuccess is wrapped so that it runs through MNCallback.safeInvoke on either
         * path.
         */
        fun buyBundle(
            handler: MBFragment,
            bundle: BundleData,
            planId: Long,
            card: Card?,
            wallet: Wallet?,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        ) {
            val success = MNAction { MNCallback.safeInvoke(onSuccess) }

            // If a card was supplied, create a new token from it
            if (card != null) {
                val callback =
                    BundlePurchaseConsumer(handler, bundle, planId, card, onError, success)

                StripeHandler.createToken(card, callback) { error: CommandError ->
                    onError.accept(error)
                }

                // Returning here keeps the direct buyBundle call below from also running for card
                // purchases.
                return
            }

            // Otherwise, perform the buy bundle operation
            val paymentResponse = MNConsumer<PaymentResponseData> { data ->
                handlePaymentResponse(handler, data, success, onError)
            }

            NetworkPresenter.buyBundle(
                handler, bundle.id, planId,
                DeepLinkContext.bundleTokenOrNull, null, if (wallet != null) wallet.address else null, paymentResponse, onError
            )
        }

        // Launches Stripe authentication when the payment requires it, otherwise finishes the purchase
        fun handlePaymentResponse(
            fragment: MBFragment,
            data: PaymentResponseData,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        ) {
            // requiresAction decides between the extra Stripe authentication step and finishing
            // through onBundleBuyOrCancel, which refreshes the user before calling onSuccess.
            if (data.requiresAction) {
                StripeHandler.launchPaymentAuthentication(fragment, data, onSuccess, onError)
            } else {
                onBundleBuyOrCancel(onSuccess)
            }
        }

        /**
         * Confirms a bundle purchase with the server using the Stripe data on the payload.
         * bundleId, planId and status must be set, because the non-null assertions throw
         * otherwise. Success goes to payload.onSuccessfulPayment, and failures go to
         * StripeRetryHandler with the given allowRetry.
         */
        fun confirmBundlePayment(
            fragment: MBFragment,
            payload: StripePayload,
            allowRetry: Boolean
        ) {
            val successCallback = payload::onSuccessfulPayment

            val errorCallback =
                StripeRetryHandler(allowRetry, fragment, payload)

            NetworkPresenter.confirmBundle(
                fragment,
                payload.bundleId!!,
                payload.planId!!,
                payload.intentId,
                payload.paymentMethodId,
                payload.status!!.code,
                successCallback,
                errorCallback
            )
        }

        /**
         * Used for payloads not marked isForPayment, so no bundle or plan ids are sent. status
         * must be non-null, and the confirmed result is passed to payload.extractCard.
         */
        fun confirmCardPayment(
            fragment: MBFragment,
            payload: StripePayload,
            allowRetry: Boolean
        ) {
            val successCallback = payload::extractCard
            val errorCallback =
                StripeErrorHandler(allowRetry, fragment, payload)

            NetworkPresenter.confirmPaymentCard(
                fragment,
                payload.intentId,
                payload.paymentMethodId,
                payload.status!!.code,
                successCallback,
                errorCallback
            )
        }

        /**
         * Tokenizes the card through Stripe and passes the result to PaymentCardConsumer, which
         * receives the wrapped onSuccess. Tokenization errors go straight to onError.
         */
        @JvmStatic
        fun commitCard(
            handler: MBFragment,
            card: Card,
            onSuccess: MNConsumer<CardData>,
            onError: MNConsumer<CommandError>
        ) {
            val success = MNConsumer<CardData> { cardData -> onSuccess.accept(cardData) }
            val callback = PaymentCardConsumer(card, handler, success, onError, 1)

            StripeHandler.createToken(card, callback) { error: CommandError ->
                onError.accept(error)
            }
        }

        /**
         * A failed request still completes, with null, so callers must treat null as no customer
         * data.
         */
        @JvmStatic
        fun fetchCustomerData(onComplete: MNConsumer<CustomerData?>) {
            NetworkPresenter.getCustomerData(
                FragmentNavigator.getCurrentFragment(), onComplete,
                { onComplete.accept(null) }
            )
        }

        /**
         * The Boolean reports only whether the user refresh succeeded: true on success, false on
         * failure.
         */
        fun checkExpiringNetworkSubscription(onComplete: MNConsumer<Boolean>) {
            User.current().refresh({ onComplete.accept(true) }, { onComplete.accept(false) })
        }

        /**
         * Refreshes the current user and then runs onSuccess whatever the refresh outcome, so a
         * failed refresh never blocks the caller.
         */
        @JvmStatic
        fun onBundleBuyOrCancel(onSuccess: MNAction) {
            User.current().refresh({ MNCallback.safeInvoke(onSuccess) }, { MNCallback.safeInvoke(onSuccess) })
        }

        @JvmStatic
        fun launchPlanInfo(bundleId: Long, onProcessingComplete: MNAction) {
            // The fetched bundle opens in its plan settings; onProcessingComplete fires on either outcome.
            NetworkPresenter.getPurchasedBundle(
                FragmentNavigator.getCurrentFragment(),
                bundleId,
                ActionConsumer(onProcessingComplete, 2),
                { MNCallback.safeInvoke(onProcessingComplete) }
            )
        }

        /**
         * The callback runs before the purchases screen is shown, not after it.
         */
        @JvmStatic
        fun launchPurchases(onProcessingComplete: MNAction) {
            MNCallback.safeInvoke(onProcessingComplete)
            FragmentNavigator.showFragment(SettingsPurchasesFragment())
        }

        @JvmStatic
        fun launchBillingInfo(onProcessingComplete: MNAction) {
            // Like onBundleBuyOrCancel, the callback fires whether the refresh succeeds or fails.
            // After the refresh the customer's billing data opens the billing screen
            // (DispatchConsumer 16 runs the callback first).
            User.current().refresh(
                { NetworkPresenter.getCustomerData(FragmentNavigator.getCurrentFragment(), app.consumers5.DispatchConsumer(onProcessingComplete, 16)) { MNCallback.safeInvoke(onProcessingComplete) } },
                { MNCallback.safeInvoke(onProcessingComplete) }
            )
        }
    }
}
