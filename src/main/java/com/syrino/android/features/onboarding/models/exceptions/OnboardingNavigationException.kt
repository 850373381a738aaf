package com.syrino.android.features.onboarding.models.exceptions

import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy

/**
 * Thrown when a strategy is asked to begin or move to a screen it does not hold.
 */
class OnboardingNavigationException(
    val strategyType: OnboardingStrategy,
    val screen: OnboardingScreen,
    message: String
) : IllegalStateException("$message ($strategyType : $screen)")
