package com.syrino.android.features.onboarding.models.constants

/**
 * The state of one step of the membership status list.
 */
enum class MembershipStatusStepState {
    NOT_STARTED,
    INCOMPLETE_ACTIVE,
    COMPLETE_ACTIVE,
    COMPLETE,
    TROUBLE;

    val hasStarted: Boolean get() = this != NOT_STARTED
    val isActive: Boolean get() = this == INCOMPLETE_ACTIVE || this == COMPLETE_ACTIVE
    val isComplete: Boolean get() = this == COMPLETE_ACTIVE || this == COMPLETE
    val isError: Boolean get() = this == TROUBLE
}
