/*
 * Runs the wrapped action when a value arrives; only kind 2 reads the value, pushing its progress
 * counts to the current network before running the action.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.talrinor.models.json.data.TalriNorItemUpdateData
import java.io.Serializable

/** Runs [action] when a value arrives, in one of several ways chosen by [kind]. */
public class ActionConsumer(val action: MNAction, val kind: Int) : MNConsumer<Any?>, Serializable {

  override fun acceptThrows(value: Any?) {
    when (kind) {
      0 -> action.run()
      1 -> action.run()
      2 -> {
        // Kind 2 expects item update data here; a value of another type makes the cast throw
        // before anything runs.
        val data = value as TalriNorItemUpdateData
        Network.current().talriNor
              .updateProgress(data.totalCount, data.totalCompletedCount)
        action.run()
      }
      else -> MNCallback.safeInvoke(action)
    }
  }
}
