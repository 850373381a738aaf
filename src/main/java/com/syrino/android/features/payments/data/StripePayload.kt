package com.syrino.android.features.payments.data

import com.stripe.android.model.StripeIntent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CardUpdateData
import com.syrino.android.data.json.PaymentResponseData
import com.syrino.android.data.json.finance.CardData
import java.io.Serializable

/**
 * What a Stripe authentication (3-D Secure) needs to finish once its result comes back: the intent
 * data that the server confirms, and the callbacks of the flow that started it. A payload is either
 * for a bundle payment ([isForPayment]) or for saving a card.
 */
class StripePayload private constructor(
    val isForPayment: Boolean,
    val onPaymentSuccess: MNAction,
    val onCardSuccess: MNConsumer<CardData>,
    val onError: MNConsumer<CommandError>,
) : Serializable {

    var bundleId: Long? = null
    var planId: Long? = null
    var paymentIntentType: String? = null
    var intentId: String? = null
    var paymentMethodId: String? = null
    var status: StripeIntent.Status? = null

    /** Takes the id, payment method and status of the authenticated intent. */
    fun attachStripeIntentData(intent: SerializableStripeIntent) {
        intentId = intent.intentId
        intent.paymentMethodId?.let { paymentMethodId = it }
        status = intent.status
    }

    /** The server confirmed the bundle payment. */
    fun onSuccessfulPayment(response: PaymentResponseData) {
        onPaymentSuccess.run()
    }

    /** The server confirmed the card: the flow gets the card that it saved. */
    fun extractCard(data: CardUpdateData) {
        onCardSuccess.accept(data.card)
    }

    override fun toString(): String =
        "StripePayload(isForPayment=$isForPayment, bundleId=$bundleId, planId=$planId, " +
            "intentType=$paymentIntentType, intentId=$intentId, status=$status)"

    companion object {
        @JvmStatic
        fun createFromPaymentResult(
            response: PaymentResponseData,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        ): StripePayload = StripePayload(true, onSuccess, MNConsumer { }, onError).apply {
            bundleId = response.bundleId
            planId = response.planId
            paymentIntentType = response.intentType
            paymentMethodId = response.paymentMethodId
        }

        @JvmStatic
        fun createFromCardResult(
            onSuccess: MNConsumer<CardData>,
            onError: MNConsumer<CommandError>
        ): StripePayload = StripePayload(false, MNAction { }, onSuccess, onError).apply {
            paymentIntentType = "setup_intent"
        }
    }
}
