package com.syrino.android.features.payments.data

import com.stripe.android.model.StripeIntent
import java.io.Serializable

/**
 * The parts of a Stripe payment or setup intent that the confirmation calls need, kept so that the
 * intent can travel as a fragment result.
 */
class SerializableStripeIntent private constructor(
    val intentId: String?,
    val paymentMethodId: String?,
    val status: StripeIntent.Status?,
) : Serializable {

    /**
     * An intent that was canceled, still needs a payment method, or still waits for the customer's
     * action did not authenticate.
     */
    val isSuccessful: Boolean
        get() = status != null && status != StripeIntent.Status.Canceled &&
            status != StripeIntent.Status.RequiresPaymentMethod && status != StripeIntent.Status.RequiresAction

    companion object {
        @JvmStatic
        fun fromStripeIntent(intent: StripeIntent): SerializableStripeIntent =
            SerializableStripeIntent(intent.id, intent.paymentMethodId, intent.status)
    }
}
