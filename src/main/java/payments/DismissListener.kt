package payments

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import java.io.Serializable

/**
 * Modes 0 and 1 pass the dismissal intent to a consumer; any other mode runs an optional action.
 */
class DismissListener(val target: Any?, val mode: Int) : OnDialogDismissListener {
  /**
   * Modes 0 and 1 behave alike. In modes 0 and 1 target must be an MNConsumer, because the cast is
   * unchecked.
   */
  override fun onDismiss(intent: Intent?) {
    when (mode) {
      0 -> {
        val callback = target as MNConsumer<Intent?>
        callback.accept(intent)
      }
      1 -> {
        val callback = target as MNConsumer<Intent?>
        callback.accept(intent)
      }
      else -> {
        // The target may be null here, and then the dismissal does nothing.
        val callback = target as MNAction?
        callback?.run()
      }
    }
  }
}
