/*
 * Closes the app's main activity whenever this strategy is begun or resumed, and forward movement
 * is disabled.
 */
package com.syrino.android.features.onboarding.strategy.exit

import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.strategy.BaseStrategy
import timber.log.Timber

class PointOfNoReturnStrategy: BaseStrategy()
{
    override fun begin(from : OnboardingScreen)
    {
         // Logged at warning level, then handled exactly as resume, which finishes the main
         // activity.
         Timber.w("begin() was invoked for point of no return")

        resume()
    }

    override fun resume()
    {
        Timber.d("Exiting the app")

        MBApplication.getMainActivity().finish()
    }

    override fun canGoForward(): Boolean = false
}
