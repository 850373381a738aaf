/*
 * Serializable action whose behaviour depends only on an integer code, with the companion holding
 * one shared instance per code. runThrows compares code with each companion instance's code: 1
 * closes the loading dialog, 3 starts the onboarding bypass strategy, and 0 and 2 do nothing. Any
 * other code, including 4, stores true under the new-community-alert preference.
 */
package app.feature.helpers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

/**
 * Serializable action whose behaviour is selected by [code].
 */
class MultiAction(val code: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (code) {

            NO_OP.code -> {
            }
            CLOSE_LOADING.code -> LoadingDialog.close()
            LIVE_BROADCAST.code -> {
            }
            START_ONBOARDING.code ->
                Onboarding.navigator.beginBypassStrategy(
                        OnboardingStrategy.QUESTIONS,
                        OnboardingScreen.MEMBERSHIP_STATUS,
                        OnboardingStrategy.MEMBERSHIP_STATUS)

            else -> SharedPrefUtil.putBoolean("pref_showed_new_community_alert", true)
        }
    }

    companion object {

        val NO_OP = MultiAction(0)
        val CLOSE_LOADING = MultiAction(1)
        val LIVE_BROADCAST = MultiAction(2)
        val START_ONBOARDING = MultiAction(3)
        val MARK_COMMUNITY_ALERT_SHOWN = MultiAction(4)
    }
}
