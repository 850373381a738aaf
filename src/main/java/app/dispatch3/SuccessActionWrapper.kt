/*
 * Wraps a nullable MNAction, and run() always passes the wrapper to ActionDispatcher.dispatch. In
 * runThrows(), index 1 logs, shows a saved toast, invokes the action through safeInvoke and closes
 * the loading dialog. Every other index just runs the action.
 */
package app.dispatch3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.mb.R
import app.dispatch4.ActionDispatcher
import java.io.Serializable
import timber.log.Timber

/** Wraps an [MNAction]; [methodIndex] selects what runs around it. */
class SuccessActionWrapper(
  @JvmField val action: MNAction?,
  @JvmField val methodIndex: Int,
) : MNAction, Serializable {
  override fun runThrows() {
    when (methodIndex) {
      // Here and in the last branch, a null action throws NullPointerException through !!.
      0 -> action!!.run()
      1 -> {
        Timber.d("Successfully committed the user changes")
        ToastUtil.showSuccess(R.string.view_profile_saved)
        MNCallback.safeInvoke(action)
        LoadingDialog.close()
      }
      else -> action!!.run()
    }
  }

  override fun run() {
    when (methodIndex) {
      0 -> ActionDispatcher.dispatch(this)
      1 -> ActionDispatcher.dispatch(this)
      else -> ActionDispatcher.dispatch(this)
    }
  }
}
