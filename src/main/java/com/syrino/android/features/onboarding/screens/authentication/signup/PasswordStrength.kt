package com.syrino.android.features.onboarding.screens.authentication.signup

/**
 * The server's rating of a password (PasswordStrengthData.status): 0 is weak; any rating above it
 * is enough to sign up.
 */
object PasswordStrength {
    const val WEAK = 0

    @JvmStatic
    fun isSufficientStrength(status: Int): Boolean = status > WEAK
}
