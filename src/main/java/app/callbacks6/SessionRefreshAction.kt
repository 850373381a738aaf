/*
 * Refreshes the current user when run. It wires onSuccess through DelegatingAction case 0, and
 * onError together with the stored CommandError through MultiCaseConsumer2 case 0. A call to run
 * goes through ActionDispatcher.runSafely with this object.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.dispatch4.ActionDispatcher
import java.io.Serializable
import app.callbacks6.DelegatingAction as MultiCaseCallback

class SessionRefreshAction(
  @JvmField val handler: SubscriptionHandler,
  @JvmField val onSuccess: MNAction,
  onError: MNConsumer<*>,
  @JvmField val error: CommandError
) : MNAction, Serializable {
    @Suppress("UNCHECKED_CAST") @JvmField val onError = onError as MNConsumer<Any?>
  override fun run() = ActionDispatcher.runSafely(this)
  override fun runThrows() {
    User.current().refresh(
      handler,
      MultiCaseCallback(onSuccess, 0),
      MultiCaseConsumer2(onError, error, 0)
    )
  }
}
