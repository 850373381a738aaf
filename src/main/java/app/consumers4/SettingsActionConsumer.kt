/*
 * Handles settings-screen callbacks with one consumer class whose kind picks the action, and the
 * companion object exposes six shared instances, one per kind. Error kinds take a CommandError and
 * either only log it or also close the loading dialog and show an error dialog. Button kinds take
 * a button model and open the report-problem link in a browser or show the purchases list. Kinds 0
 * and 3 only cast their argument, so they do nothing except throw on a wrong type.
 */
package app.consumers4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class SettingsActionConsumer(
    val kind: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(param: Any?) {
        when (kind) {
            0 -> {
                param as CommandError
            }
            1 -> {
                val error = param as CommandError
                LoadingDialog.close()
                Timber.w(error)
                DialogUtil.showError(error)
            }
            2 -> {
                val error = param as CommandError
                Timber.w(error)
            }
            3 -> {
                param as NavigationButtonModel
            }
            4 -> {
                param as LegacyButtonModel
                AppUtil.launchBrowser(AppConfig.getReportProblemLink())
            }
            else -> {
                param as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forTokenGatedPurchases())
            }
        }
    }

    /**
     * The class holds only kind, so these instances can be shared by every caller without carrying
     * state between calls.
     */
    companion object {
        @JvmField val IGNORE = SettingsActionConsumer(0)
        @JvmField val SHOW_ERROR = SettingsActionConsumer(1)
        @JvmField val LOG_ERROR = SettingsActionConsumer(2)
        @JvmField val SETTINGS_NAV = SettingsActionConsumer(3)
        @JvmField val REPORT_PROBLEM = SettingsActionConsumer(4)
        @JvmField val PURCHASE_NAV = SettingsActionConsumer(5)
    }
}
