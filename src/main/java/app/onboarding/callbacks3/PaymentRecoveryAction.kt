/*
 * Resets the payment step for recovery. It clears the footer button's busy state and the stored
 * temporary card id, and only then starts the PAYMENT_RECOVERY onboarding strategy on the payment
 * model.
 */
package app.onboarding.callbacks3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.component.OnboardingFooterModel
import com.syrino.android.features.onboarding.data.UserCredentials
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.PaymentFragmentModel
import java.io.Serializable

public class PaymentRecoveryAction(
    private val footerModel: OnboardingFooterModel,
    private val userCredentials: UserCredentials,
    private val model: PaymentFragmentModel
) : MNAction, Serializable {
    public override fun runThrows() {
        footerModel.isActionButtonBusy = false
        userCredentials.clearTemporaryCardId()
        model.beginStrategy(OnboardingStrategy.PAYMENT_RECOVERY)
    }
}
