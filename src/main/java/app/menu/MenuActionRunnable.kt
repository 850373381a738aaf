/*
 * Wraps a callback and a branch number into a serializable MNAction that reports a menu outcome:
 * branch 0 sends false, branch 1 sends true after a debug log, and any other branch closes the
 * loading dialog, shows a deleted toast and sends MoreMenuResult.create(7).
 */
package app.menu

import app.dispatch4.ActionDispatcher as ActionRunner
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.mb.R
import timber.log.Timber
import java.io.Serializable

class MenuActionRunnable(callback: MNConsumer<*>, val branch: Int) : MNAction, Serializable {
    /**
     * Re-cast unchecked so both Boolean and MoreMenuResult values can pass through safeInvoke.
     */
    @Suppress("UNCHECKED_CAST") val callback = callback as MNConsumer<Any?>
  override fun runThrows() {
    when(branch) {
      0 -> {
        MNCallback.safeInvoke<Any?>(callback, false)
      }
      1 -> {
        Timber.d("Confirm Action Selected")
        MNCallback.safeInvoke<Any?>(callback, true)
      }
      else -> {
        LoadingDialog.close()
        ToastUtil.showNeutral(R.string.deleted)
        MNCallback.safeInvoke<Any?>(callback, MoreMenuResult.create(7))
      }
    }
  }

  override fun run() {
    ActionRunner.run(this)
  }
}
