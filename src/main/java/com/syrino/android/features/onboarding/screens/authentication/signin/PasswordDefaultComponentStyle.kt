package com.syrino.android.features.onboarding.screens.authentication.signin

import com.syrino.android.features.onboarding.component.edit.EditComponentOnboardingStyle

/**
 * The sign-in password field: the onboarding look, keeping the right message ("forgot password")
 * that the base style removes.
 */
class PasswordDefaultComponentStyle : EditComponentOnboardingStyle() {
    override val removeRightMessage: Boolean = false
}
