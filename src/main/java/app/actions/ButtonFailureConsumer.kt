/*
 * Handles a CommandError for a button model. Kind 0 calls markBusy(false) and logs the message,
 * and any other kind marks the button idle and shows an error dialog.
 */
package app.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class ButtonFailureConsumer(
  val buttonModel: ButtonGutterModel,
  rawKind: Int,
) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(it: Any?) {
    when (kind) {
      KIND_COMMAND_ERROR -> {
        // The input is cast without a check, so a value that is not a CommandError throws
        // ClassCastException.
        val e = it as CommandError
        buttonModel.markBusy(false)
        Timber.e("Could not fetch existing member conversation: " + e.message)
      }
      else -> {
        val e = it as CommandError
        buttonModel.markIdle()
        DialogUtil.showError(e)
      }
    }
  }

  companion object {
    const val KIND_COMMAND_ERROR: Int = 0
  }
  val kind: Int =
    rawKind
}
