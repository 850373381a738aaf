/*
 * Serializable actions keyed by branch number, with one preconstructed instance per branch held in
 * the companion. Only branch 0 does anything: it builds a ProfileFragment for the current user and
 * shows it.
 */
package app.prompts

import app.dispatch4.ActionDispatcher as ActionRunner
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.profile.screens.ProfileFragment
import java.io.Serializable

class ProfileNavigationAction(val branch: Int) : MNAction, Serializable {
  companion object {
    /**
     * These shared instances are compared by identity, since this is not a data class.
     */
    val showProfileAction = ProfileNavigationAction(0)
    val liveBroadcastAction = ProfileNavigationAction(1)
    val ssoResultAction = ProfileNavigationAction(2)
    val baseProfileAction = ProfileNavigationAction(3)
  }

  override fun runThrows() {
    when(branch) {
      0 -> {
        ProfileFragment.createForCurrentUser().show()
      }
      // The remaining actions do nothing.
      1 -> {
      }
      2 -> {
      }
      else -> {
      }
    }
  }

  override fun run() {
    ActionRunner.run(this)
  }
}
