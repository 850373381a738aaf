/*
 * Model for the Facebook authorization screen, with no header or footer. It starts the flow
 * through Onboarding.checkStrictPrivacy and uses the inherited pending flag to allow only one
 * attempt at a time.
 */
package com.syrino.android.features.onboarding.screens.authentication.social.facebook

import app.consumers5.SwitchedActionRunner
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.screens.authentication.social.BaseSocialAuthFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class FacebookAuthFragmentModel(
    handler: SubscriptionHandler
) : BaseSocialAuthFragmentModel(handler) {
    override val screen get() = OnboardingScreen.SOCIAL_AUTH_FACEBOOK

    override val headerModel: OnboardingHeaderModel? get() = null

    override val footerModel: OnboardingFooterModel? get() = null

    /**
     * The flag is set before checkStrictPrivacy is called, so a resume that happens during the
     * check is ignored by the guard.
     */
    fun beginAuthorization() {
        if (authorizationPending) return
        authorizationPending = true
        // The first argument is a runner built from this model and a number, and the second is the
        // fallback lambda.
        Onboarding.checkStrictPrivacy(
            SwitchedActionRunner(this, 8),
            {
                // The flag is cleared before going back, so the next resume of this screen can
                // begin a new attempt.
                authorizationPending = false
                goBack()
            }
        )
    }
}
