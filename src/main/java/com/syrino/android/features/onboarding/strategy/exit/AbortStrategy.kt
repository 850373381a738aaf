/*
 * Ends onboarding by showing the exit screen, and forward movement is disabled.
 */
package com.syrino.android.features.onboarding.strategy.exit

import com.syrino.android.app.navigation.ScreenTransition
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.strategy.BaseStrategy

class AbortStrategy: BaseStrategy()
{
    override fun begin(from : OnboardingScreen)
    {
        // Sets the screen state directly instead of calling navigateForwardTo, so the exit screen
        // appears as a backward step whatever the origin screen is.
        currentScreen.value = ScreenState(OnboardingScreen.EXIT, transition = ScreenTransition.BACKWARD)
    }

    override fun canGoForward(): Boolean = false
}
