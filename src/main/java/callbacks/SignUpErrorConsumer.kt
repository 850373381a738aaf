package callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * A sign-up that the server refused. Kind 1 is the sign-up with external (token) credentials,
 * kind 0 the one with an email and password.
 */
class SignUpErrorConsumer(
    val onComplete: MNConsumer<AppSessionResult>,
    val kind: Int,
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(error: CommandError) {
        Timber.w("Sign up failed: ${error.message}")
        MNCallback.safeInvoke(onComplete, AppSessionResult.signUpFailure(error, kind == 1))
    }
}
