/*
 * Runs a stored action when a value is consumed. With type 0 it first shows the consumed value as
 * an error dialog; with any other type it only runs the action. Both branches go through
 * MNCallback.safeInvoke.
 */
package app.callbacks.handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Consumer that runs [action]; with [type] 0 it first shows the consumed error.
 */
class ActionCallbackConsumer : MNConsumer<Any?>, Serializable {
  @JvmField
  val type: Int

  @JvmField
  val action: MNAction

  constructor(action: MNAction, type: Int) {
    this.type = type
    this.action = action
  }

  override fun acceptThrows(value: Any?) {
    when (type) {
      0 -> {
        // For type 0 the consumed value must be a CommandError, or this cast throws before the
        // action runs.
        DialogUtil.showError(value as CommandError)
        MNCallback.safeInvoke(action)
      }
      else -> {
        MNCallback.safeInvoke(action)
      }
    }
  }
}
