/*
 * Serializable action whose kind picks one of six shared instances. Running it does work only for
 * PAYMENT_RECOVERY, which starts the payment-recovery onboarding strategy; every other kind,
 * including values outside 0 to 5, does nothing.
 */
package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import java.io.Serializable

class ActionSwitch(@JvmField val kind : Int) : MNAction, Serializable {

    companion object {
        @JvmField val NETWORK = ActionSwitch(0)
        @JvmField val ACK = ActionSwitch(1)
        @JvmField val LIVE = ActionSwitch(2)
        @JvmField val PAYMENT_RECOVERY = ActionSwitch(3)
        @JvmField val RX = ActionSwitch(4)
        @JvmField val DEFAULT = ActionSwitch(5)
    }

    override fun runThrows() {
        // The when has no else, so an unmatched kind falls through silently.
        when(kind) {
            NETWORK.kind -> {}
            //0
            ACK.kind -> {}
            //1
            LIVE.kind -> {}
            //2
            PAYMENT_RECOVERY.kind -> Onboarding.navigator.beginStrategy(OnboardingStrategy.PAYMENT_RECOVERY)
            //3
            RX.kind -> {}
            //4
            DEFAULT.kind -> {}
            //5
        }
    }

}
