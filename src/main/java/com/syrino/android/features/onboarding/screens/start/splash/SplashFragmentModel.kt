package com.syrino.android.features.onboarding.screens.start.splash

import com.syrino.android.app.managers.App
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.screens.start.splash.components.SplashModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The splash screen has no header or footer. It only waits for boot to finish and then advances.
 */
class SplashFragmentModel(subscriptionHandler: SubscriptionHandler): BaseOnboardingFragmentModel(subscriptionHandler){

    val splashModel = SplashModel()

    override fun getScreen() = OnboardingScreen.SPLASH
    override fun getHeaderModel(): OnboardingHeaderModel? = null
    override fun getFooterModel(): OnboardingFooterModel? = null

    /**
     * Runs on each resume when no dialog is showing, and each call asks App.continueBoot again.
     */
    fun beginTransition() {
        // Once booting has finished, onboarding moves on from the splash screen
        App.continueBoot(handler) { goToNextScreen() }
    }
}
