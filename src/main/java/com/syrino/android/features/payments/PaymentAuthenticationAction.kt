/*
 * Wraps a fragment, a payment response and success and error callbacks as a no-argument function,
 * so the payment controller handles the response only when the wrapper is called.
 */
package com.syrino.android.features.payments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PaymentResponseData
import com.syrino.android.ui.fragments.MBFragment

/**
 * Deferred hand-off of a payment response to [PaymentController] for handling.
 */
class PaymentAuthenticationAction(private val fragment: MBFragment, private val paymentResponseData: PaymentResponseData, private val onSuccess: MNAction, private val onError: MNConsumer<CommandError>) : () -> Unit
{
    // Each call repeats the hand-off with the same captured values.
    override fun invoke() = PaymentController.handlePaymentResponse(fragment, paymentResponseData, onSuccess, onError)
}
