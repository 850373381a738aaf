package com.syrino.android.features.payments.data

import java.io.Serializable

/**
 * A card's expiry month (1-12) and four-digit year.
 */
data class ExpirationDate(val month: Int, val year: Int) : Serializable
