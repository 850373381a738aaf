/*
 * Eight stateless callbacks share one class, and the integer kind given at construction chooses
 * which one runs. The companion object holds one shared instance for each kind from 0 to 7.
 * acceptThrows casts its argument to the type that kind expects and then runs that kind's action.
 * Kinds 0, 1, 3 and 6 only cast their argument.
 */
package app.dispatch7

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * kind is read only in acceptThrows, and any value outside 0 to 6 takes the else branch.
 */
class StaticConsumer(val kind: Int) : MNConsumer<Any?>, Serializable {
    companion object {
        @JvmField val ignoreFirstError = StaticConsumer(0)
        @JvmField val deepLinkHandler = StaticConsumer(1)
        @JvmField val refreshChats = StaticConsumer(2)
        @JvmField val ignoreSecondError = StaticConsumer(3)
        @JvmField val logOnboardingError = StaticConsumer(4)
        @JvmField val logUnfollowError = StaticConsumer(5)
        @JvmField val ignoreButton = StaticConsumer(6)
        @JvmField val reportProblem = StaticConsumer(7)
    }

    /**
     * Every branch casts before doing anything else, so an argument of the wrong type throws
     * ClassCastException before any logging, clearing or navigation.
     */
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            0 -> {
                val arg = arg as CommandError
            }
            1 -> {
                val it = arg as DeepLinkResult
            }
            2 -> {
                val arg = arg as RecyclerModel
                // Pull-to-refresh clears Conversations. The RecyclerModel argument is only
                // type-checked.
                Timber.d("Refreshing Conversations (Pull To Refresh)")
                Conversations.clear()
            }
            3 -> {
                val arg = arg as CommandError
            }
            4 -> {
                val it = arg as CommandError
                // The %s placeholder takes the error message, and the same error then goes to
                // DialogUtil.showError.
                Timber.e("Continue Onboarding Failed: %s", it.message)
                DialogUtil.showError(it)
            }
            5 -> {
                val arg = arg as CommandError
                Timber.w("Could not un-follow user: " + arg.message)
            }
            6 -> {
                val arg = arg as LegacyButtonModel
            }
            else -> {
                // This branch serves kind 7 and any other unmatched value, and it ignores the
                // button apart from its cast.
                val arg = arg as LegacyButtonModel
                AppUtil.launchBrowser(AppConfig.reportProblemLink)
            }
        }
    }
}
