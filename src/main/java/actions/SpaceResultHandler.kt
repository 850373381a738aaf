/*
 * Provides shared consumers for space selection, errors and clicks, one per caseId. Each companion
 * constant fixes a caseId, and acceptThrows picks its branch from it. value is cast as each branch
 * needs: a Space for case 0, a CommandError for cases 2 and 3, and a Throwable for case 4. The
 * other branches ignore value. caseId 8, and any value above it, opens the chat settings.
 */
package actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import kotlinx.coroutines.flow.update
import java.io.Serializable
import timber.log.Timber

class SpaceResultHandler(
    val caseId: Int
) : MNConsumer<Any?>, Serializable {

    companion object {
        /**
         * Callers share these instances. Ids 0 to 8 match the branches of acceptThrows.
         */
        @JvmField val SPACE_STATE_UPDATER: SpaceResultHandler = SpaceResultHandler(0)
        @JvmField val IGNORE_ERROR: SpaceResultHandler = SpaceResultHandler(1)
        @JvmField val SHOW_ERROR_DIALOG: SpaceResultHandler = SpaceResultHandler(2)
        @JvmField val SHOW_ERROR_DIALOG_CLOSING_LOADER: SpaceResultHandler = SpaceResultHandler(3)
        @JvmField val CONTACTS_FETCH_ERROR: SpaceResultHandler = SpaceResultHandler(4)
        @JvmField val LIVE_BROADCAST_ERROR: SpaceResultHandler = SpaceResultHandler(5)
        @JvmField val OPEN_HELP_PAGE: SpaceResultHandler = SpaceResultHandler(6)
        @JvmField val BADGE_CLICK: SpaceResultHandler = SpaceResultHandler(7)
        @JvmField val CHAT_CLICK: SpaceResultHandler = SpaceResultHandler(8)

        /** Opens the help center in the browser. */
        @JvmStatic
        fun openHelpPage() = OPEN_HELP_PAGE.accept(null)
    }
    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) { when (caseId) {
        0 -> {
            val space = value as Space
            // Only the id of the Space is used to set the current space.
            Spaces.setCurrentSpace(space.id)
        }
        // Error is ignored
        1 -> Unit
        2 -> DialogUtil.showError(value as CommandError)
        3 -> {
            // The loader closes before the error appears. The block given to showError navigates
            // back.
            LoadingDialog.close()
            DialogUtil.showError(value as CommandError) { FragmentNavigator.handleBackPressed() }
        }
        4 -> {
            ToastUtil.showError(MNString.fromStringRes(R.string.no_contacts_fetch_error))
            // Unlike cases 2 and 3, the value is taken as any Throwable and logged after the
            // toast.
            Timber.e(value as Throwable)
        }
        // Error is ignored
        5 -> Unit
        6 -> AppUtil.launchBrowser(AppConfig.getHelpPageLink())
        // Badge clicks do nothing
        7 -> Unit
        else -> {
            Timber.d("Chat Clicked")
            SettingsChatFragment().show()
        }
    }
}
}
