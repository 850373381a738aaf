/*
 * Runs one of two fixed onboarding steps, chosen by kind: kind 0 does nothing, and any other kind
 * starts a bypass from the questions strategy to the membership status screen.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingScreen
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import java.io.Serializable

class OnboardingAction : MNAction, Serializable {
  val kind: Int

  /**
   * Shared instances cover the two kinds, so callers need not build their own.
   */
  companion object {
    @JvmField
    val MEMBERSHIP_BYPASS = OnboardingAction(1)
    @JvmField
    val NO_OP = OnboardingAction(0)
  }

  constructor(kind: Int){
    this.kind = kind
  }

  override fun runThrows() {
    when(kind) {
      0 -> {
        return
      }
      else -> {
        Onboarding.navigator.beginBypassStrategy(
            OnboardingStrategy.QUESTIONS,
            OnboardingScreen.MEMBERSHIP_STATUS,
            OnboardingStrategy.MEMBERSHIP_STATUS
        )
      }
    }
  }
}
