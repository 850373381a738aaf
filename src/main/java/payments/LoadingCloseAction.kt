/*
 * Closes the loading dialog, reports true to the button consumer, then runs the success action, in
 * that order; run only hands itself to ActionDispatcher.dispatch.
 */
package payments

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class LoadingCloseAction(
  val onButtonClicked: MNConsumer<Boolean>,
  val onSuccess: MNAction
) : MNAction, Serializable {
  override fun runThrows() {
    LoadingDialog.close()
    onButtonClicked.accept(true)
    onSuccess.run()
  }

  override fun run() {
    ActionDispatcher.dispatch(this)
  }
}
