/*
 * Takes the outcome of membership validation as a Boolean. A valid membership completes with the
 * earlier authorization result; otherwise only the reroute action runs and onComplete is never
 * called.
 */
package app.onboarding.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import timber.log.Timber
import java.io.Serializable

class MembershipCheckConsumer(
    onComplete: MNConsumer<*>,
    val authResult: AppSessionResult,
    val onRerouted: MNAction
) : MNConsumer<Any>, Serializable {
    @Suppress("UNCHECKED_CAST") val onComplete = onComplete as MNConsumer<Any>

    override fun acceptThrows(arg: Any) {
        val valid = arg as Boolean
        if (valid) {
            Timber.w("User Membership was Valid!")
            onComplete.accept(authResult)
        } else {
            Timber.w("Detected User Membership Problems. Rerouting...")
            onRerouted.run()
        }
    }
}
