/*
 * Reacts to a realtime update of an invite request by reading its status string and telling the
 * onboarding model whether the request was approved or rejected.
 */
package app.onboarding.callbacks2

import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.models.BaseOnboardingFragmentModel
import kotlin.jvm.internal.Lambda
import timber.log.Timber

class InviteRequestStatusHandler(
    val data: InviteRequestUpdateData,
    val model: BaseOnboardingFragmentModel
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val status = data.status
        // Matching is exact, so any other status is only logged as a warning and leaves the model
        // unchanged.
        when {
            status == "approved" -> {
                Timber.d("Invite Request Realtime Update: Approved!")
                model.onInviteRequestAccepted()
            }
            status == "rejected" -> {
                Timber.d("Invite Request Realtime Update: Rejected!")
                model.onInviteRequestRejected()
            }
            else -> {
                Timber.w(
                    "Unexpected Realtime Status for Invite Request: " + data.status
                )
            }
        }
    }
}
