/*
 * Serializable action whose run() passes itself to ActionDispatcher; runThrows() does nothing for
 * kinds 0 and 1 and starts the completion onboarding strategy for any other kind.
 */
package app.actions2

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import java.io.Serializable

class OnboardingAction(
    private val kind: Int
) : MNAction, Serializable {

    companion object {
        @JvmField val NOOP = OnboardingAction(0)
        @JvmField val SHOW_LIVE = OnboardingAction(1)
        @JvmField val COMPLETE_ONBOARDING = OnboardingAction(2)
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }

    override fun runThrows() {
        when (kind) {
            0 -> {
            }

            1 -> {
            }
            else -> {
                // Reached by COMPLETE_ONBOARDING (kind 2) and by any kind other than 0 or 1.
                Onboarding.navigator.beginStrategy(OnboardingStrategy.COMPLETION)
            }
        }
    }
}
