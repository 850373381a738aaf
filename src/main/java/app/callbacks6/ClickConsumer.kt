/*
 * Shared, stateless click and result handlers are selected by kind and exposed as eight named
 * instances in the companion object. Each branch casts the incoming value to its expected type.
 * Some branches stop there, while others open a URL or the browser, show the notification
 * settings, close the loading dialog or show an error.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class ClickConsumer(val kind: Int) : MNConsumer<Any>, Serializable {

    companion object {
        /**
         * Each field's kind must match its branch in acceptThrows. Kind 7 reaches the else branch,
         * so any other kind passed to the constructor behaves like showErrorDialog.
         */
        @JvmField val ignoreCommandError = ClickConsumer(kind = 0)
        @JvmField val handleUrlClick = ClickConsumer(kind = 1)
        @JvmField val ignoreCommandErrorAlt = ClickConsumer(kind = 2)
        @JvmField val logSignOutSuccess = ClickConsumer(kind = 3)
        @JvmField val showBadgeClick = ClickConsumer(kind = 4)
        @JvmField val openTermsUrl = ClickConsumer(kind = 5)
        @JvmField val openNotificationSettings = ClickConsumer(kind = 6)
        @JvmField val showErrorDialog = ClickConsumer(kind = 7)

    }

    override fun acceptThrows(o: Any) {
        when (kind) {
            // Branches 0, 2 and 4 only cast: a value of the expected type is dropped, and any
            // other type throws ClassCastException.
            0 -> o as CommandError

            1 -> UrlUtil.handleUrl(o as String)

            2 -> o as CommandError

            3 -> {
                val success = o as Boolean
                Timber.d("Sign Out Success: $success")
                LoadingDialog.close()
            }

            4 -> o as BadgeModel

            5 -> {
                o as NavigationButtonModel
                AppUtil.launchBrowser(Network.current().getExternalTermsUrl())
            }

            6 -> {
                o as NavigationButtonModel
                Timber.d("Notifications Clicked")
                SettingsNotificationsFragment.create().show()
            }

            else -> {
                val error = o as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
        }
    }
}
