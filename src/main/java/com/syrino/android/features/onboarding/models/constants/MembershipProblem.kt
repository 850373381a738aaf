package com.syrino.android.features.onboarding.models.constants

/**
 * What keeps the current user from entering the network, as MembershipStatus diagnoses it; NONE
 * when the membership is valid.
 */
enum class MembershipProblem {
    NONE,
    UNKNOWN,
    REQUEST_UNANSWERED,
    REQUEST_PENDING,
    REQUEST_CHECK,
    REQUEST_DENIED,
    PAYMENT_PENDING,
    PAYMENT_LAPSED,
    REJOIN,
    REMOVED,
    BANNED,
}
