/*
 * Serializable action whose run() passes itself to ActionDispatcher, while runThrows() carries out
 * the effect for kind: 1 shows the keyboard and 2 starts the account-management onboarding
 * strategy.
 */
package app.actions2

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import java.io.Serializable

class ScreenAction(
    private val kind: Int
) : MNAction, Serializable {

    companion object {
        @JvmField val NOOP = ScreenAction(0)
        @JvmField val SHOW_KEYBOARD = ScreenAction(1)
        @JvmField val ACCOUNT_MANAGEMENT = ScreenAction(2)
        @JvmField val NO_OP_SCREEN = ScreenAction(3)
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }

    override fun runThrows() {
        // There is no else branch, so kinds 0 and 3, and any other value, do nothing.
        when (kind) {
            1 -> {
                AppUtil.showKeyboard()
            }
            2 -> {
                Onboarding.navigator.beginStrategy(OnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
        }
    }

}
