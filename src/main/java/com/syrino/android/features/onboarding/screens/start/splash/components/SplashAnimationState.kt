package com.syrino.android.features.onboarding.screens.start.splash.components

/**
 * The splash screen's fade: none yet, asked for, running, done.
 */
enum class SplashAnimationState {
    NONE,
    BEGIN_FADE,
    FADING,
    COMPLETE,
}
