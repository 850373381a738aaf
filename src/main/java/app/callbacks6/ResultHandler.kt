/*
 * Handles a result with no further callback, through seven shared instances; kinds 0, 1, 2 and 4
 * discard the value, kind 3 shows the error, kind 5 shows a generic message when the result is
 * false, and kind 6 also closes the loading dialog.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import java.io.Serializable

/** Handles a result in one of several ways, chosen by [kind]. */
public class ResultHandler(public val kind: Int) : MNConsumer<Any?>, Serializable {
  public companion object {
    public val IS_BOOLEAN_RESULT: ResultHandler = ResultHandler(0)

    public val IS_INT_RESULT: ResultHandler = ResultHandler(1)

    public val IGNORE_FACE_EXPLORER_ERROR: ResultHandler = ResultHandler(2)

    public val SHOW_FLEX_SPACE_ERROR: ResultHandler = ResultHandler(3)

    public val SHOW_CHIME_RESULT: ResultHandler = ResultHandler(4)

    public val SHOW_SEARCH_NETWORK_ERROR: ResultHandler = ResultHandler(5)

    public val SHOW_GENERAL_ERROR: ResultHandler = ResultHandler(6)
  }

  override fun acceptThrows(value: Any?) {
    when (kind) {
      0, 1, 2, 4 -> Unit // These results are ignored.
      3 -> DialogUtil.showError(value as CommandError)
      5 -> {
        // Kind 5 expects a Boolean; true shows nothing, and a null or non-Boolean value makes the
        // cast throw.
        if (!(value as Boolean)) {
          DialogUtil.showError(R.string.something_went_wrong)
        }
      }
      else -> {
        val error = value as CommandError
        LoadingDialog.close()
        DialogUtil.showError(error)
      }
    }
  }
}
