/*
 * Handles the error side of a command call through four shared instances, one per kind: ignore it,
 * log it and show an error dialog, open the free-purchases list, or close the loading dialog and
 * show a toast.
 */
package app.callbacks6

import app.actions2.UiAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/** Performs one of several callback behaviours, chosen by [kind]. */
public class CommandErrorHandler(public val kind: Int) : MNConsumer<Any?>, Serializable {
  /**
   * Kinds hold no other state, so these instances can be reused as callbacks instead of creating
   * new handlers.
   */
  public companion object {
    public val IGNORE_ERROR: CommandErrorHandler = CommandErrorHandler(0)

    public val SHOW_ERROR_DIALOG: CommandErrorHandler = CommandErrorHandler(1)

    public val SHOW_FREE_PURCHASES: CommandErrorHandler = CommandErrorHandler(2)

    public val SHOW_TOAST_ERROR: CommandErrorHandler = CommandErrorHandler(3)
  }

  override fun acceptThrows(value: Any?) {
    when (kind) {
      0 -> Unit // The error is ignored.
      1 -> {
        val error = value as CommandError
        Timber.e(error)
        DialogUtil.showError(error, UiAction.HANDLE_BACK)
      }
      // This kind never reads the value, so it works with any error type.
      2 -> FragmentNavigator.showFragment(SettingsPurchasesListFragment.forFreePurchases())
      else -> {
        val error = value as CommandError
        LoadingDialog.close()
        ToastUtil.showError(error)
      }
    }
  }
}
