/*
 * Sets up sign-up for joining an existing network. Once components exist, it may show a one-time
 * community alert. Pressing sign-up marks the footer's next button busy and starts user
 * authorization. The authorization receives a flag for private or paid networks, a result consumer
 * that chooses between a go-forward action and a failure handler, and a footer-bound action; all
 * of these wrap the caller's onFinish. Social button models are built once, each bound to this
 * model with its own click handler.
 */
package com.syrino.android.features.onboarding.screens.authentication.signup

import app.feature.helpers.MultiAction as AlertCallbacks
import androidx.compose.runtime.internal.StabilityInferred
import app.callbacks6.ClickAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.component.SocialSignInButtonModel
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import app.consumers5.SwitchConsumer
import app.consumers5.SwitchConsumer2
import app.handlers.ConsumerDispatcher
import callbacks.MultiAction
import app.onboarding.callbacks.IndexedConsumer
import app.onboarding.callbacks3.SessionResultConsumer

@StabilityInferred(parameters = 0)
open class NetworkJoinSignUpFragmentModel(handler: SubscriptionHandler) : SignUpFragmentModel(handler)
{
    override fun onComponentsCreated()
    {
        super.onComponentsCreated()

        // Defaults to false, so a device that has never stored this key treats the alert as not
        // yet shown.
        val isNewCommunityAlertShown = SharedPrefUtil.getBoolean("pref_showed_new_community_alert", false)

        // Only alert when this is the single saved network and the alert wasn't shown before
        if (!isNewCommunityAlertShown && AppConfig.getSavedNetworksCount() == 1)
        {
            DialogUtil.showInfo(R.string.new_community_alert_title_template, R.string.new_community_description, AlertCallbacks.MARK_COMMUNITY_ALERT_SHOWN)
        }
    }

    override fun onSignUpButtonPressed(onFinish: MNAction)
    {
        // Both wrappers are built before the footer check. When footerModel is null, neither is
        // used and onFinish is not run.
        val goForward = MultiAction(this, onFinish)
        val handleSessionFailed = ConsumerDispatcher(this, onFinish, 3)

        footerModel?.let { footerModel ->

            footerModel.markNextButtonBusy()

            // The flag is true if the intermediate network is private or paid, so a free public
            // network passes false. Success and failure are routed through the
            // SessionResultConsumer.
            performUserAuthorization(
                AppSession.intermediateNetwork.isPrivate || AppSession.intermediateNetwork.isPaid,
                SessionResultConsumer(this, goForward, handleSessionFailed),
                ClickAction(footerModel, onFinish, 6))

        }
    }

    override val googleSignInButtonModel get() = googleSignInButton
    private val googleSignInButton = createGoogleButtonModel().apply {
        onClickHandler = SwitchConsumer2(this@NetworkJoinSignUpFragmentModel, 14)
    }

    override val facebookSignInButtonModel get() = facebookSignInButton
    private val facebookSignInButton = createFacebookButtonModel().apply {
        onClickHandler = SwitchConsumer(this@NetworkJoinSignUpFragmentModel, 10)
    }

    override val linkedInSignInButtonModel get() = linkedInSignInButton
    private val linkedInSignInButton = createLinkedInButtonModel().apply {
        onClickHandler = IndexedConsumer(this@NetworkJoinSignUpFragmentModel, 5)
    }
}
