package com.syrino.android.features.onboarding.strategy

import com.syrino.android.features.onboarding.models.constants.OnboardingScreen

/**
 * The strategy held before any onboarding flow begins. It shows no screen and cannot move.
 */
class NoOpStrategy : BaseStrategy() {
    override fun begin(from: OnboardingScreen) {}

    override fun canGoBack(): Boolean = false

    override fun canGoForward(): Boolean = false
}
