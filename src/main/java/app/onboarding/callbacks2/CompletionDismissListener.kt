/*
 * Starts the onboarding model's completion strategy whenever the dialog is dismissed, without
 * reading the returned Intent.
 */
package app.onboarding.callbacks2

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy

class CompletionDismissListener(
    val model: BaseOnboardingFragmentModel
) : OnDialogDismissListener {

    override fun onDismiss(data: Intent) {
        model.beginStrategy(OnboardingStrategy.COMPLETION)
    }
}
