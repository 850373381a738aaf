/*
 * Adapts one completion consumer to several callback shapes, choosing by the variant fixed at
 * construction. Errors are wrapped or forwarded, optional file info is unwrapped and validated,
 * and clicked person models are passed straight through.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import app.media.FileInfoValidator
import java.io.Serializable
import timber.log.Timber

/**
 * Untyped MNConsumer implementations that forward or adapt callback arguments.
 *
 * Variants:
 * - 0: Wrap CommandError into AppSessionResult.generalFailure and forward it
 * - 1: Extract [LocalFileInfo] from [MNOptional], validate, and forward it
 * - 2: Forward CommandError via [MNCallback.safeInvoke]
 * - 3: Log and forward CommandError via [MNCallback.safeInvoke]
 * - 4: Forward the clicked [PersonGutterModel] via [MNCallback.safeInvoke]
 */
class ResultForwarder(
    onComplete: MNConsumer<*>,
    private val variant: Int
) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") private val onComplete = onComplete as MNConsumer<Any?>
    @Throws(Throwable::class)
    override fun acceptThrows(t: Any?) {
        when (variant) {
            0 -> {
                // Unlike the other branches, this one calls accept directly rather than
                // MNCallback.safeInvoke. It turns the error into a failed AppSessionResult, so
                // onComplete here must accept session results.
                onComplete.accept(AppSessionResult.generalFailure(t as CommandError))
            }
            1 -> {
                val optional = t as MNOptional<LocalFileInfo>
                val localFileInfo = optional.value
                // Nothing is forwarded when the optional is empty or the file fails
                // FileInfoValidator. In that case onComplete is not called at all rather than
                // receiving null.
                if (localFileInfo != null && FileInfoValidator.isValid(localFileInfo)) {
                    MNCallback.safeInvoke(onComplete, localFileInfo)
                }
            }
            2 -> {
                val commandError = t as CommandError
                MNCallback.safeInvoke(onComplete, commandError)
            }
            3 -> {
                val commandError = t as CommandError
                Timber.d("Could not fetch full bundle: %s", commandError.message)
                MNCallback.safeInvoke(onComplete, commandError)
            }
            else -> {
                // Any variant other than 0 to 3, for example 4 or 9, lands here and expects a
                // PersonGutterModel.
                val personGutterModel = t as PersonGutterModel
                MNCallback.safeInvoke(onComplete, personGutterModel)
            }
        }
    }
}
