package app.dispatch4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Non-capturing MNConsumer; [kind] selects the action:
 *   0     — no-op
 *   1     — refresh completed: logs the Boolean result and closes the loading dialog
 *   2     — ignores a CommandError
 *   3     — ignores a ChimeMeetingData
 *   4     — opens the subscription management link in the browser
 *   5     — shows a CommandError and navigates back
 *   other — closes the loading dialog and shows a CommandError
 */
class ActionConsumer(val kind: Int) : MNConsumer<Any>, Serializable {

  override fun acceptThrows(item: Any) {
    when (kind) {
      0 -> {}
      1 -> {
        // item may be of any type here, since %s only formats it.
        Timber.d("Refresh Completed: %s", item)
        LoadingDialog.close()
      }
      2 -> {}
      3 -> {}
      4 -> {
        AppUtil.launchBrowser(AppConfig.getSubscriptionAppleManageLink())
      }
      5 -> {
        // item must be a CommandError here and for unknown kinds, or ClassCastException is thrown.
        DialogUtil.showError(item as CommandError)
        FragmentNavigator.handleBackPressed()
      }
      else -> {
        // Closes the loading dialog before showing the error, while kind 5 shows the error without
        // closing it.
        LoadingDialog.close()
        DialogUtil.showError(item as CommandError)
      }
    }
  }
}
