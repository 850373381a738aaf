/*
 * Runs a wrapped action, choosing the call path by the kind fixed at construction.
 */
package app.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable

class ActionWrapper(
  val wrappedAction: MNAction,
  rawKind: Int,
) : MNAction, Serializable {
  override fun runThrows() {
    // Only kind 0 goes through MNCallback.safeInvoke; any other value calls run directly on the
    // wrapped action.
    if (kind == KIND_REQUIRE_LOGIN) MNCallback.safeInvoke(wrappedAction) else wrappedAction.run()
  }

  companion object {
    const val KIND_REQUIRE_LOGIN: Int = 0
  }
  val kind: Int =
    rawKind
}
