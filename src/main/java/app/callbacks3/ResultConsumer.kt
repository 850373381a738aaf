/*
 * Provides shared, stateless consumers whose branches act only on the argument they receive, with
 * one companion instance for each kind from 0 to 7. accept hands off to ConsumerBridge.dispatch
 * and acceptThrows holds the behaviour. Several branches only cast the argument, so their sole
 * effect is a ClassCastException when it has another type.
 */
package app.callbacks3

import com.syrino.android.app.callbacks.MNConsumer
import app.dispatch4.ConsumerBridge as ConsumerDispatcher
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navargs.NavigationArgs
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer whose behaviour is selected by [kind]; the shared instances live in the companion.
 */
class ResultConsumer(val kind: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Each constant's kind selects its branch; a new ResultConsumer built with a kind above 7
     * behaves like SHOW_TITLE.
     */
    companion object {
        @JvmField final val NOOP = ResultConsumer(0)
        @JvmField final val SHOW_CONVERSATION = ResultConsumer(1)
        @JvmField final val REPORT_COMMAND_ERROR = ResultConsumer(2)
        @JvmField final val SHOW_SETTINGS_BUTTON = ResultConsumer(3)
        @JvmField final val SAVE_NOTIFICATION_ERROR = ResultConsumer(4)
        @JvmField final val NAVIGATE_TO_PRODUCTS = ResultConsumer(5)
        @JvmField final val OPEN_TERMS = ResultConsumer(6)
        @JvmField final val SHOW_TITLE = ResultConsumer(7)
    }

    @Throws(Exception::class)
    override fun acceptThrows(arg: Any?) {
        when (kind) {
            // Kind 0 ignores its argument, null included.
            0 -> run {
                kotlin.Unit
            }
            1 -> run {
                val self = arg as PairConversationDetailFragment
                self.show()
                kotlin.Unit
            }
            // Accepts any non-null CommandError and does nothing further.
            2 -> run {
                arg as CommandError
                kotlin.Unit
            }
            3 -> run {
                arg as NavigationButtonModel
                kotlin.Unit
            }
            // Kind 4 logs the save failure and then discards the current user's pending changes.
            4 -> run {
                val concrete = arg as CommandError
                Timber.e("Failed to save user notification changes: ${concrete.message}")
                User.current().clearChanges()
                kotlin.Unit
            }
            // Kind 5 navigates to the received space, clearing the back stack and using the
            // default navigation args.
            5 -> run {
                val space = arg as OwnableSpace
                NavigateToSpace(
                    space.id,
                    clearBackStack = true,
                    navigationArgs = NavigationArgs.DEFAULT,
                ).sendNavigationCommand()
                kotlin.Unit
            }
            // Kind 6 checks that arg is a TextModel and then opens the configured terms of use
            // link in a browser.
            6 -> run {
                arg as TextModel
                AppUtil.launchBrowser(AppConfig.getTermsOfUseLink())
                kotlin.Unit
            }
            else -> run {
                // Shared by SHOW_TITLE and any unknown kind; it only checks that the argument is a
                // BadgeModel.
                arg as BadgeModel
                kotlin.Unit
            }
        }
    }

    override fun accept(arg: Any?) {
        ConsumerDispatcher.dispatch(this, arg)
    }
}
