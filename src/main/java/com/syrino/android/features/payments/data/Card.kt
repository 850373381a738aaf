package com.syrino.android.features.payments.data

import java.io.Serializable

/**
 * A payment card as the card form builds it: a new card (number and code) or one on file (id),
 * with its billing address.
 */
class Card(
    var id: String = "",
    var name: String = "",
    var number: String = "",
    var cvc: String = "",
    var expirationMonth: Int = 0,
    var expirationYear: Int = 0,
    var billingAddress: BillingAddress = BillingAddress.empty(),
) : Serializable
