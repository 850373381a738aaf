package com.syrino.android.features.onboarding.screens.authentication.social.linkedin

import app.billing.ActionDispatch
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.OnboardingHeaderModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.screens.authentication.social.BaseSocialAuthFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class LinkedInAuthFragmentModel(handler: SubscriptionHandler) :
        BaseSocialAuthFragmentModel(handler)
{
    fun beginAuthorization()
    {
        // Guards against re-entry. A declined privacy check clears the flag so a later call can
        // start again.
        if (authorizationPending) return

        authorizationPending = true

        // An accepted privacy check goes on to the social authorization; a declined one goes back.
        Onboarding.checkStrictPrivacy(ActionDispatch(this, 10), {
            authorizationPending = false
            goBack()
        })
    }

    override val headerModel: OnboardingHeaderModel? = null

    override val footerModel: OnboardingFooterModel? = null

    override val screen: OnboardingScreen
        get() = OnboardingScreen.SOCIAL_AUTH_LINKEDIN
}
