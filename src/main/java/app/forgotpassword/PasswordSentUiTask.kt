package app.forgotpassword

import com.syrino.android.features.onboarding.screens.forgotpassword.AlertPasswordSentFragmentModel

/**
 * Posted to the UI thread once the password-reset mail is sent: the screen starts watching its
 * realtime channel, which signs the member in once the reset is done.
 */
class PasswordSentUiTask(private val model: AlertPasswordSentFragmentModel) : Runnable {

    override fun run() {
        model.beginRealtimeMonitoring()
    }
}
