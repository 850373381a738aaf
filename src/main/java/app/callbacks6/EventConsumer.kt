/*
 * Provides reusable MNConsumer instances, one per caseIndex, exposed as named constants in the
 * companion object. Most cases only cast the value: a value of the wrong type throws
 * ClassCastException, and one of the right type is dropped. The rest act on it by marking and
 * refreshing a space's event feature, showing an error toast, opening the help page in a browser,
 * or closing the loading dialog and showing an error dialog.
 */
package app.callbacks6

import android.content.Intent
import app.feature.helpers.refreshEventFeature
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class EventConsumer(
    val caseIndex: Int
) : Serializable, MNConsumer<Any> {
    @Throws(Throwable::class)
    override fun acceptThrows(value: Any) {
        when(caseIndex) {
            0 -> run {
                // A bare cast still checks the type, so a mismatched value fails instead of being
                // silently ignored.
                value as Boolean
                Unit
            }
            1 -> run {
                value as CommandError
                Unit
            }
            2 -> run {
                (value as OwnableSpace).eventFeature.apply {
                    // New events are marked before the refresh is requested.
                    markNewEvents()
                    refreshEventFeature()
                }
                Unit
            }
            3 -> run {
                ToastUtil.showError(value as CommandError)
                Unit
            }
            4 -> run {
                value as CommandError
                Unit
            }
            5 -> run {
                value as Intent
                Unit
            }
            6 -> run {
                value as BadgeModel
                Unit
            }
            7 -> run {
                value as NavigationButtonModel
                Unit
            }
            8 -> run {
                value as NavigationButtonModel
                // The button model itself is unused; the page link comes from AppConfig.
                AppUtil.launchBrowser(AppConfig.helpPageLink)
                Unit
            }
            9 -> run {
                value as BadgeModel
                Unit
            }
            10 -> run {
                value as TextModel
                Unit
            }
            else -> run {
                val data = value as CommandError
                // The loading dialog is closed before the error dialog is shown.
                LoadingDialog.close()
                DialogUtil.showError(data)
            }
        }
    }

    /**
     * The instance holds only caseIndex, so one constant can be shared by many callers without
     * carrying state between calls.
     */
    companion object {
        @JvmField val BOOLEAN_IGNORED = EventConsumer(0)
        @JvmField val ERROR_IGNORED = EventConsumer(1)
        @JvmField val SPACE_EVENT = EventConsumer(2)
        @JvmField val SHOW_ERROR_TOAST = EventConsumer(3)
        @JvmField val BROADCAST_ERROR_IGNORED = EventConsumer(4)
        @JvmField val INTENT_IGNORED = EventConsumer(5)
        @JvmField val PROFILE_BADGE_IGNORED = EventConsumer(6)
        @JvmField val SETTINGS_BUTTON_IGNORED = EventConsumer(7)
        @JvmField val OPEN_HELP_PAGE = EventConsumer(8)
        @JvmField val TITLE_BADGE_IGNORED = EventConsumer(9)
        @JvmField val ABOUT_TEXT_IGNORED = EventConsumer(10)
        /**
         * Index 11 falls through to the else branch, as any index above 10 would.
         */
        @JvmField val SHOW_ERROR_DIALOG = EventConsumer(11)
    }
}
