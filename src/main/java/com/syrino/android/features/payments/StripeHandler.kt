/*
 * Wraps the Stripe SDK for card tokenization and for confirming or authenticating payment and
 * setup intents, keeping one Stripe client per current network. The launch methods first register
 * a request ID on the fragment and attach a payload holding the caller's callbacks, then start
 * Stripe's flow. Later, handleStripeResult feeds the returned activity result to Stripe and posts
 * the resulting intent or exception under that same ID. All Stripe access goes through getStripe,
 * which rebuilds the client whenever the current network's ID changes.
 */
package com.syrino.android.features.payments

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.CardUpdateData
import com.syrino.android.data.json.PaymentResponseData
import com.syrino.android.data.json.finance.CardData
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.payments.data.Card
import com.syrino.android.features.payments.data.SerializableStripeIntent
import com.syrino.android.features.payments.data.StripePayload
import com.syrino.android.ui.fragments.MBFragment
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentIntentResult
import com.stripe.android.SetupIntentResult
import com.stripe.android.Stripe
import com.stripe.android.model.Address
import com.stripe.android.model.CardParams
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.ConfirmSetupIntentParams
import com.stripe.android.model.Token
import timber.log.Timber

object StripeHandler
{
    // Request IDs registered on the fragment before launching Stripe and reused when posting the
    // outcome; the setup ID serves both card updates and setup-type payment responses.
    const val STRIPE_PAYMENT_REQUEST_ID = "stripe_payment_request_id"
    const val STRIPE_SETUP_REQUEST_ID = "stripe_setup_request_id"

    // Cached client and the network ID it was built for; getStripe compares the two to decide
    // whether the cache is still valid.
    private var stripeInstance: Stripe? = null
    private var lastNetworkId: Long? = null

    //region Stripe Results
    @JvmStatic
    fun handleStripeResult(requestCode: Int, data: Intent?)
    {
        // The payment branch is checked first, so if both IDs are pending only the payment result
        // is handled; with neither pending the result is ignored.
        when
        {
            MBFragment.hasPendingRequest(STRIPE_PAYMENT_REQUEST_ID) ->
            {
                // Stripe's return value reports whether the request code and intent were its own;
                // a null client also yields false through the elvis operator.
                val stripeHandled: Boolean = getStripe()?.onPaymentResult(
                    requestCode,
                    data,
                    object : ApiResultCallback<PaymentIntentResult> {
                        override fun onSuccess(result: PaymentIntentResult)
                        {
                            // The Stripe intent is wrapped in a serializable form before being
                            // posted to the waiting fragment.
                            MBFragment.postResult(
                                STRIPE_PAYMENT_REQUEST_ID,
                                SerializableStripeIntent.fromStripeIntent(result.intent),
                                true
                            )
                        }

                        override fun onError(exception: Exception)
                        {
                            Timber.d("Failure handling result for payment intent: '%s'", exception.message)
                            MBFragment.postResult(STRIPE_PAYMENT_REQUEST_ID, exception, true)
                        }
                    }
                ) ?: false

                // Even when Stripe declines the result, a debug line is logged and a value is
                // still posted under the same ID.
                if (!stripeHandled)
                {
                    Timber.d("Stripe couldn't handle result for payment intent: ${data?.dataString}")
                    MBFragment.postResult(STRIPE_PAYMENT_REQUEST_ID, "", true)
                }
            }
            MBFragment.hasPendingRequest(STRIPE_SETUP_REQUEST_ID) ->
            {
                // Same flow as the payment branch, using Stripe's setup-result parser and the
                // setup request ID.
                val stripeHandled: Boolean = getStripe()?.onSetupResult(
                    requestCode,
                    data,
                    object : ApiResultCallback<SetupIntentResult> {
                        override fun onSuccess(result: SetupIntentResult)
                        {
                            MBFragment.postResult(
                                STRIPE_SETUP_REQUEST_ID,
                                SerializableStripeIntent.fromStripeIntent(result.intent),
                                true
                            )
                        }

                        override fun onError(exception: Exception)
                        {
                            Timber.d("Failure handling Stripe result for setup intent: '%s'", exception.message)
                            MBFragment.postResult(
                                STRIPE_SETUP_REQUEST_ID,
                                exception,
                                true
                            )
                        }
                    }
                ) ?: false

                if (!stripeHandled)
                {
                    Timber.d("Stripe couldn't handle result for setup intent: '${data?.dataString}'")
                    MBFragment.postResult(STRIPE_SETUP_REQUEST_ID, "", true)
                }
            }
        }
    }
    //endregion

    //region Stripe Helpers
    private fun ensureStripeAvailable(onError: MNConsumer<CommandError>): Boolean
    {
        // Shared guard for the calls below: a missing client is reported to the caller as a
        // bad-response error, with a stack trace logged, and false tells the caller to stop.
        if (getStripe() == null)
        {
            Timber.d("Stripe instance was null:\n${DebugHelper.getStackTrace()}")
            onError.accept(CommandError.badResponse())
            return false
        }

        return true
    }

    // Reuses the cached instance only while it belongs to the current network
    private fun getStripe(): Stripe?
    {
        if (stripeInstance != null && Network.current().id == lastNetworkId)
            return stripeInstance

        // If construction throws, the exception is only logged and both fields keep their prior
        // values, so null is returned when no client was ever built.
        try
        {
            stripeInstance = Stripe(MBApplication.getContext(), Network.current().stripeApiKey)
            lastNetworkId = Network.current().id
        }
        catch (ex: Exception)
        {
            Timber.d("Failed to init Stripe library: ${ex.message}")
        }

        return stripeInstance
    }
    //endregion

    //region Stripe Calls
    private fun confirmIntent(
        intentType: String?,
        paymentMethodId: String,
        confirmationMethod: String,
        clientSecret: String,
        onError: MNConsumer<CommandError>
    )
    {
        if (!ensureStripeAvailable(onError)) return

        // A setup intent is confirmed with the payment method and secret; a payment intent whose
        // confirmation method is "automatic" is confirmed directly; any other method, for example
        // "manual", goes to authenticatePayment with the secret alone.
        if (intentType == "setup_intent")
            // The non-null assertions rely on ensureStripeAvailable having just produced a client.
            getStripe()!!.confirmSetupIntent(
                MBApplication.getMainActivity(),
                ConfirmSetupIntentParams.create(paymentMethodId, clientSecret)
            )
        else if (confirmationMethod == "automatic")
            getStripe()!!.confirmPayment(MBApplication.getMainActivity(), ConfirmPaymentIntentParams.create(clientSecret))
        else
            getStripe()!!.authenticatePayment(
                MBApplication.getMainActivity(),
                clientSecret
            )
    }

    fun createToken(card: Card, onNext: MNConsumer<String>, onError: MNConsumer<CommandError>)
    {
        if (!ensureStripeAvailable(onError)) return

        // Tokenizing is asynchronous: on success only the token ID reaches onNext, and any failure
        // becomes a generic client error carrying the exception message.
        getStripe()!!.createCardToken(
            CardParams(
                card.number,
                card.expirationMonth,
                card.expirationYear,
                card.cvc,
                card.name,
                Address.Builder()
                    .setLine1(card.billingAddress.addressLinePrimary)
                    .setLine2(card.billingAddress.addressLineSecondary)
                    .setCity(card.billingAddress.city)
                    .setState(card.billingAddress.state)
                    .setPostalCode(card.billingAddress.zipCode)
                    .setCountry(card.billingAddress.countryCode)
                    .build(),
                null,
                null
            ), null, null, object : ApiResultCallback<Token> {
                override fun onSuccess(result: Token)
                {
                    onNext.accept(result.id)
                }

                override fun onError(e: Exception)
                {
                    onError.accept(CommandError.genericClientError(e.message))
                }
            }
        )
    }

    fun launchPaymentAuthentication(
        handler: MBFragment,
        paymentResponseData: PaymentResponseData,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
    {
        val intentType: String? = paymentResponseData.intentType
        val confirmationMethod: String = paymentResponseData.confirmationMethod
        val clientSecret: String = paymentResponseData.clientSecret
        // No callbacks are stored in this object; they travel in the payload attached to the
        // fragment model below.
        val payload: StripePayload = StripePayload.createFromPaymentResult(
            paymentResponseData,
            onSuccess,
            onError
        )

        // The request ID follows the payload's intent type, so a "setup_intent" response is
        // awaited under the setup ID and anything else under the payment ID.
        val requestID: String = if (payload.paymentIntentType == "setup_intent")
            STRIPE_SETUP_REQUEST_ID
        else
            STRIPE_PAYMENT_REQUEST_ID

        // Prepare the fragment to receive the eventual result before starting the UI
        handler.prepareForFragmentResult(requestID)
        handler.fragmentModel.attachTemporaryField("field:stripe_payload", payload)

        // The payload must carry a payment method ID; the !! throws before any Stripe call if it
        // is null.
        confirmIntent(intentType, payload.paymentMethodId!!, confirmationMethod, clientSecret, onError)
    }

    fun launchPaymentAuthentication(
        handler: MBFragment,
        cardUpdateData: CardUpdateData,
        paymentMethodId: String,
        onSuccess: MNConsumer<CardData>,
        onError: MNConsumer<CommandError>
    )
    {
        val clientSecret: String = cardUpdateData.clientSecret

        // Prepare the fragment to receive the eventual result before starting the UI
        handler.prepareForFragmentResult(STRIPE_SETUP_REQUEST_ID)
        // This payload holds only the callbacks, with onSuccess expecting the updated card data.
        handler.fragmentModel.attachTemporaryField(
            "field:stripe_payload",
            StripePayload.createFromCardResult(onSuccess, onError)
        )

        // Card updates always take the setup-intent route, so the empty confirmation method is
        // never examined by confirmIntent.
        confirmIntent("setup_intent", paymentMethodId, "", clientSecret, onError)
    }
    //endregion
}
