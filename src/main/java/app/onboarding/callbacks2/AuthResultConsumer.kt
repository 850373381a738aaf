/*
 * Handles the result of a user authorization. A failure goes straight to the completion callback.
 * A success either completes at once or first goes through membership validation, which
 * MembershipCheckConsumer finishes with the same callbacks.
 */
package app.onboarding.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import timber.log.Timber
import java.io.Serializable

class AuthResultConsumer(
    val skipValidation: Boolean,
    val fragmentModel: BaseOnboardingFragmentModel,
    onComplete: MNConsumer<*>,
    val onRerouted: MNAction
) : MNConsumer<Any>, Serializable {
    @Suppress("UNCHECKED_CAST") val onComplete = onComplete as MNConsumer<Any>

    override fun acceptThrows(arg: Any) {
        val result = arg as AppSessionResult
        if (result.isSuccess) {
            Timber.d("User Authorization Success. Checking Membership Status...")
            // Validation is skipped only when the flag is set and there is no critical membership
            // problem, so a critical problem forces validation even when skipValidation is true.
            if (!AppSession.membershipStatus.hasCriticalProblem && skipValidation) {
                Timber.d("Membership Validation skipped")
                onComplete.accept(result)
            } else {
                App.beginMembershipValidation(
                    fragmentModel.handler,
                    MembershipCheckConsumer(onComplete, result, onRerouted)
                )
            }
        } else {
            Timber.d("User Authorization Failure. Bubbling Error Result...")
            onComplete.accept(result)
        }
    }
}
