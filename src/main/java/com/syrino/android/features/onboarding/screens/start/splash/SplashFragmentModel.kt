/*
 * View model for the splash step. It has no header or footer, and it exposes the model for the
 * splash body component. beginTransition passes the boot handler and a callback dispatcher bound
 * to this model to App.continueBoot, which takes that dispatcher as a Boolean consumer.
 */
package com.syrino.android.features.onboarding.screens.start.splash

import app.callbacks3.CallbackDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.screens.start.splash.components.SplashModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class SplashFragmentModel(subscriptionHandler: SubscriptionHandler): BaseOnboardingFragmentModel(subscriptionHandler){

    /**
     * One instance exists for each fragment model, and SplashFragment hands it to the splash body
     * component.
     */
    val splashModel = SplashModel()

    override val screen get() = OnboardingScreen.SPLASH
    override val headerModel: OnboardingHeaderModel? get() = null
    override val footerModel: OnboardingFooterModel? get() = null

    /**
     * SplashFragment calls this on each resume. The cast to MNConsumer is unchecked, so a type
     * mismatch would only appear when the callback runs.
     */
    fun beginTransition() {
        // Once booting has finished, onboarding moves on from the splash screen
        @Suppress("UNCHECKED_CAST")
        App.continueBoot(handler, CallbackDispatcher(this, 11) as MNConsumer<Boolean>)
    }
}
