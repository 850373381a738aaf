/*
 * run() never calls the action itself, because every index passes the wrapper to
 * ActionDispatcher.dispatch. runThrows() runs the wrapped action directly for indices 0 and 1. For
 * any other index it logs first and then calls MNCallback.safeInvoke.
 */
package app.dispatch3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import app.dispatch4.ActionDispatcher
import java.io.Serializable
import timber.log.Timber

/** Wraps an [MNAction]; [methodIndex] selects what runs around it. */
class ConfirmActionWrapper(
  @JvmField val action: MNAction,
  @JvmField val methodIndex: Int,
) : MNAction, Serializable {
  override fun runThrows() {
    when (methodIndex) {
      0 -> action.run()
      1 -> action.run()
      else -> {
        Timber.d("Delete Selected")
        MNCallback.safeInvoke(action)
      }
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
