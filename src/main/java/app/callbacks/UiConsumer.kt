/*
 * Single serializable consumer class whose integer index picks one of eight behaviours, exposed as
 * named shared instances in the companion. acceptThrows casts the incoming object to the type that
 * index expects, then acts on it. Indexes 1 and 5 only perform the cast. The others mark the
 * greeting, open URLs or navigate, or log or show errors.
 */
package app.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import java.io.Serializable
import timber.log.Timber

class UiConsumer(
    val index: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Each named instance fixes one index from 0 to 7. Callers pass these shared instances rather
     * than building new ones.
     */
    companion object {
        @JvmField
        val greetingConsumer = UiConsumer(0)
        @JvmField
        val appUpdateConsumer = UiConsumer(1)
        @JvmField
        val urlConsumer = UiConsumer(2)
        @JvmField
        val errorDialogConsumer = UiConsumer(3)
        @JvmField
        val logErrorConsumer = UiConsumer(4)
        @JvmField
        val settingsConsumer = UiConsumer(5)
        @JvmField
        val purchasesConsumer = UiConsumer(6)
        @JvmField
        val failureConsumer = UiConsumer(7)
    }

    /**
     * The argument's required type depends on index, and a mismatch throws ClassCastException.
     * Only indexes 4 and 7 cast to a nullable type, so they accept null.
     */
    override fun acceptThrows(obj: Any?) {
        when (index) {
            0 -> {
                obj as CommandError
                // The argument is only type-checked here; the greeting flag is set on the current
                // user regardless of the error's content.
                User.current().markGreetingOpened()
            }
            1 -> {
                // Only the type check; nothing else to do
                obj as CommandError
            }
            2 -> {
                UrlUtil.handleUrl(obj as String)
            }
            4 -> {
                // Logs the error at error level through Timber.
                Timber.e(obj as CommandError?)
            }
            3 -> {
                DialogUtil.showError(obj as CommandError)
            }
            5 -> {
                // Only the type check; nothing else to do
                obj as LegacyButtonModel
            }
            6 -> {
                obj as NavigationButtonModel
                // The button model is only type-checked, then the one-time purchases list is
                // shown.
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forOneTimePurchases())
            }
            else -> {
                obj as CommandError?
                LoadingDialog.close()
                DialogHelper.showErrorDialog(R.string.error_notifications_update_failure)
            }
        }
    }
}
