package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.gifs.data.Gifs
import java.io.Serializable
import timber.log.Timber

/**
 * Error MNConsumer implementations for different error handling scenarios.
 *
 * Variant 0: log a failed user synchronization and forward AppSessionResult.generalFailure
 * Variant 1: delegates to Gifs.handleFetchError
 * Variant 2: forwards the error directly
 * Variant 3: forwards the error directly
 * Other variants: log a failed user data refresh and report false
 */
class ErrorCallback(
    onComplete: MNConsumer<*>,
    private val variant: Int
) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") private val onComplete = onComplete as MNConsumer<Any?>
    /**
     * Every variant expects a CommandError. Any other argument throws ClassCastException.
     */
    override fun acceptThrows(t: Any?) {
        when (variant) {
            0 -> {
                val error = t as CommandError
                Timber.e("Failed to synchronize the user: ${error.message}")
                // The caller gets an AppSessionResult failure, not the raw error.
                MNCallback.safeInvoke(onComplete, AppSessionResult.generalFailure(error))
            }
            1 -> {
                val error = t as CommandError
                Gifs.handleFetchError(onComplete, error)
            }
            2 -> {
                // Variants 2 and 3 call accept directly instead of MNCallback.safeInvoke.
                onComplete.accept(t as CommandError)
            }
            3 -> {
                onComplete.accept(t as CommandError)
            }
            else -> {
                val error = t as CommandError
                Timber.e("Could not refresh user data: %s", error.message)
                // Reports false as the failure counterpart of a boolean completion.
                MNCallback.safeInvoke(onComplete, java.lang.Boolean.FALSE)
            }
        }
    }
}
