/*
 * Defers reporting a membership problem: when run, it hands the stored subscription handler and
 * the success and error callbacks to the membership status object.
 */
package app.onboarding.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.models.MembershipStatus
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class MembershipStatusAction(
    val membership: MembershipStatus,
    val handler: SubscriptionHandler,
    onSuccess: MNConsumer<*>,
    onError: MNConsumer<*>
) : MNAction, Serializable {
    /**
     * The unchecked casts let callbacks of any type argument be passed to reportProblem.
     */
    @Suppress("UNCHECKED_CAST") val onSuccess = onSuccess as MNConsumer<Any?>
    @Suppress("UNCHECKED_CAST") val onError = onError as MNConsumer<Any?>

    override fun runThrows() {
        membership.reportProblem(handler, onSuccess, onError)
    }
}
