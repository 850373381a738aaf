package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.models.Onboarding
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer chosen by kind. Kind 0 follows the membership validation of a restored session on
 * boot: a valid membership goes on to the completion flow, which launches the app core. An
 * invalid one has already opened the membership status flow. Either way the boot flow was
 * rerouted, so onRerouted receives true.
 */
class MembershipValidationConsumer(val onRerouted: MNConsumer<Boolean>, val kind: Int) : MNConsumer<Boolean>, Serializable {
    override fun acceptThrows(valid: Boolean) {
        when (kind) {
            else -> {
                if (valid) {
                    Timber.d("Membership Valid. Completing Launch...")
                    Onboarding.navigator.beginCompletion()
                }
                onRerouted.accept(true)
            }
        }
    }
}
