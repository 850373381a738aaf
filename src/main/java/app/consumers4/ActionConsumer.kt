/*
 * Maps an integer kind to one fixed reaction to a callback argument: showing an error dialog,
 * logging an error and showing a dialog, starting the network-request onboarding strategy, opening
 * the help page in a browser, or handling back navigation. The companion holds one shared instance
 * per kind, so callers pass these constants rather than building their own.
 */
package app.consumers4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/** Stateless callback that dispatches on [kind] to one of several handlers. */
class ActionConsumer(
    val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        when (kind) {
            0 -> (o as Exception).message
            // Kinds 1 and 2 cast the argument to CommandError, so any other argument type throws
            // ClassCastException out of acceptThrows.
            1 -> DialogUtil.showError(o as CommandError)
            2 -> {
                val error = o as CommandError
                Timber.e("Failed to commit Ambassador changes: %s", error.message)
                DialogHelper.showErrorDialog(error)
            }
            3 -> Onboarding.navigator.beginStrategy(OnboardingStrategy.REQUEST_NETWORKS)
            4 -> {}
            5 -> AppUtil.launchBrowser(AppConfig.getHelpPageLink())
            6 -> {}
            7 -> FragmentNavigator.handleBackPressed()
            else -> {}
        }
    }

    companion object {
        /**
         * Each constant passes the kind matching its position; kinds 4, 6 and 8 leave the argument
         * untouched.
         */
        @JvmField val LOG_MESSAGE = ActionConsumer(0)
        @JvmField val SHOW_ERROR = ActionConsumer(1)
        @JvmField val SHOW_AMBASSADOR_ERROR = ActionConsumer(2)
        @JvmField val BEGIN_ONBOARDING = ActionConsumer(3)
        @JvmField val PRICE_CLICK = ActionConsumer(4)
        @JvmField val OPEN_HELP = ActionConsumer(5)
        @JvmField val SETTINGS_CLICK = ActionConsumer(6)
        @JvmField val HANDLE_BACK = ActionConsumer(7)
        @JvmField val NAVIGATION_CLICK = ActionConsumer(8)
    }
}
