/*
 * Backs the alert shown after a sign-in link email is sent. It supplies the title, the section
 * texts with the entered email, and a Verify button. Verify runs an intermediate sign-in with the
 * stored onboarding credentials, and the result comes back through a MultiCallback.
 * beginRealtimeMonitoring registers the installation channel at most once per model instance. A
 * blank channel from that registration logs a warning and shows an error dialog. No secondary
 * action is offered.
 */
package com.syrino.android.features.onboarding.screens.forgotpassword

import app.callbacks.MultiCallback
import com.syrino.android.R
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.models.BaseAlertFragmentModel
import com.syrino.android.features.onboarding.models.CallToActionModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

class AlertPasswordSentFragmentModel(handler: SubscriptionHandler) : BaseAlertFragmentModel(handler)
{
    /**
     * Set before registration starts and never cleared, so later resumes don't register the
     * channel again.
     */
    private var realtimeMonitoringStarted = false

    private fun performSignIn()
    {
        // Reads Onboarding.userCredentials at click time, so it uses the email the prompt screen
        // saved on Send.
        AppSession.intermediateSignIn(handler, Onboarding.userCredentials, MultiCallback(this, 9))
    }

    /** No channel name came back, so this screen can't hear the sign-in link being used. */
    private fun isUnableToRegisterInstallationChannelEvent(screen: OnboardingScreen, channel: String): Boolean =
        channel.isBlank()

    private fun onError(message: String?)
    {
        Timber.w("Realtime monitoring failed on $screen")
        DialogUtil.showError(message.orEmpty())
    }

    fun beginRealtimeMonitoring()
    {
        if (realtimeMonitoringStarted) return

        realtimeMonitoringStarted = true

        AppConfig.registerInstallationChannel { channel: String ->
            if (isUnableToRegisterInstallationChannelEvent(
                    screen,
                    channel
                )
            ) onError(null as String?)
        }
    }

    override val screen: OnboardingScreen
        get() = OnboardingScreen.ALERT_FORGOT_PASSWORD_SENT

    override val title: MNString
        get() = MNString.fromStringRes(
            R.string.send_magic_link
        )

    override val sectionTitle: MNString
        get() = MNString.fromStringRes(
            R.string.email_sent
        )

    /**
     * Evaluated on each read, so the description shows whatever email the credentials hold at that
     * moment.
     */
    override val sectionDescription: MNString
        get() = MNString.fromStringRes(
            R.string.email_sent_description,
            Onboarding.userCredentials.email
        )

    override val primaryCallToActionModel: CallToActionModel = CallToActionModel(
            MNString.fromStringRes(
                R.string.verify
            )
        ) { performSignIn() }

    override val secondaryCallToActionModel: CallToActionModel? = null
}
