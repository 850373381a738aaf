package com.syrino.android.features.onboarding.models

/**
 * Onboarding's holder of the network being joined; Onboarding keeps one for the app's life.
 */
class OnboardingNetwork
