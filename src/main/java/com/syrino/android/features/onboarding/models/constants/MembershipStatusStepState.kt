package com.syrino.android.features.onboarding.models.constants

/**
 * The state of one step of the membership status list.
 */
enum class MembershipStatusStepState {
    NOT_STARTED,
    INCOMPLETE_ACTIVE,
    COMPLETE_ACTIVE,
    COMPLETE,
    TROUBLE,
}
