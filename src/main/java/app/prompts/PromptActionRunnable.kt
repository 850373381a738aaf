/*
 * Runs the wrapped effect by outcome: 0 and any unknown outcome call effect.run() directly, while
 * 1 and 2 go through MNCallback.safeInvoke, with 2 logging a debug line first.
 */
package app.prompts

import app.dispatch4.ActionDispatcher as ActionRunner
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import timber.log.Timber
import java.io.Serializable

class PromptActionRunnable(val effect: MNAction, val outcome: Int) : MNAction, Serializable {
  override fun runThrows() {
    when(outcome) {
      0 -> effect.run()
      1 -> {
        MNCallback.safeInvoke(effect)
      }
      2 -> {
        Timber.d("Reply to Comment Selected...")
        MNCallback.safeInvoke(effect)
      }
      else -> effect.run()
    }
  }

  override fun run() {
    ActionRunner.run(this)
  }
}
