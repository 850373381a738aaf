/*
 * Shared handlers are selected by kind and exposed as eight named companion instances, in the same
 * style as ClickConsumer. Every branch casts the incoming value first. Kinds 3 and 5 then open the
 * report-problem link or the active-subscriptions purchases list, kind 7 closes the loading dialog
 * and shows the error, and the rest do nothing further.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class DispatchConsumer(val kind: Int) : MNConsumer<Any>, Serializable {

    companion object {
        @JvmField val ignoreCommandError = DispatchConsumer(kind = 0)
        /**
         * ignoreResult also casts to CommandError, so any other value throws ClassCastException.
         */
        @JvmField val ignoreResult = DispatchConsumer(kind = 1)
        @JvmField val logAmbassadorError = DispatchConsumer(kind = 2)
        @JvmField val openReportProblem = DispatchConsumer(kind = 3)
        @JvmField val showCheckBoxSettings = DispatchConsumer(kind = 4)
        @JvmField val showPurchasesList = DispatchConsumer(kind = 5)
        @JvmField val showAvatarGutterSettings = DispatchConsumer(kind = 6)
        /**
         * Kind 7 reaches the else branch, so any kind outside 0 to 6 behaves like showErrorDialog.
         */
        @JvmField val showErrorDialog = DispatchConsumer(kind = 7)
    }

    override fun acceptThrows(o: Any) {
        when (kind) {

            0 -> o as CommandError

            1 -> o as CommandError

            2 -> {
                val error = o as CommandError
                error.message
            }

            3 -> {
                o as TextModel
                AppUtil.launchBrowser(AppConfig.getReportProblemLink())
            }

            4 -> o as CheckBoxModel

            5 -> {
                o as NavigationButtonModel
                // forActiveSubscriptions builds the fragment and FragmentNavigator shows it. The
                // NavigationButtonModel itself is not read.
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forActiveSubscriptions())
            }

            6 -> o as AvatarGutterModel

            else -> {
                val error = o as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
        }
    }

}
