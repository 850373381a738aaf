package callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import timber.log.Timber
import java.io.Serializable

/**
 * Hands the result of restoring a saved session to the caller, noting a failed restore.
 */
class RestoreResultConsumer(
    val onComplete: MNConsumer<AppSessionResult>,
    val kind: Int,
) : MNConsumer<AppSessionResult>, Serializable {
    override fun acceptThrows(result: AppSessionResult) {
        if (!result.isSuccess) Timber.w("Could not restore the session: ${result.originalError.message}")
        MNCallback.safeInvoke(onComplete, result)
    }
}
