/*
 * Adapts one wrapped callback to several unrelated results, choosing a handler by the kind fixed
 * at construction. Each handler casts the value to the type it expects, so a kind paired with the
 * wrong value throws ClassCastException. Most handlers only forward to the callback, while
 * sign-out also relaunches onboarding and config results are applied through AppConfig.
 */
package app.callbacks6

import app.media.FileInfoValidator
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/** Wraps [callback]; [kind] selects which handling is applied to the incoming value. */
class MultiCaseConsumer3(
    callback: MNConsumer<*>,
    @JvmField val kind: Int
) : MNConsumer<Any>, Serializable {
    @Suppress("UNCHECKED_CAST") @JvmField val callback = callback as MNConsumer<Any?>
    override fun acceptThrows(t: Any) {
        // Kinds 0 to 3 are matched exactly, and every other value, negatives included, falls
        // through to the price-click handler.
        when (kind) {
            0 -> consumeSignOut(t)
            1 -> consumeGetConfig(t)
            2 -> consumeUploadImage(t)
            3 -> consumeLoadURI(t)
            else -> consumePriceClick(t)
        }
    }

    private fun consumeSignOut(t: Any) {
        val result = t as AppSessionResult

        if (result.isSuccess) {
            Timber.d("User Account Signed Out. Starting Onboarding...")
            MNCallback.safeInvoke(callback, true)
            Onboarding.navigator.beginRelaunch()
        } else {
            Timber.w("Could not sign out user: " + result.originalError.message)
            // On failure the callback is not invoked here; it is only built into the
            // SwitchingAction given to the error dialog.
            DialogUtil.showError(result.originalError, SwitchingAction(callback, 0))
        }
    }

    private fun consumeGetConfig(t: Any) {
        val data = t as AppConfigData
        AppConfig.applyConfig(callback, data)
    }

    private fun consumeUploadImage(t: Any) {
        val error = t as CommandError
        Timber.w("Failed to upload avatar image: " + error.message)
        MNCallback.safeInvoke(callback, error)
    }

    private fun consumeLoadURI(t: Any) {
        val result = t as MNOptional<*>
        val localFileInfo = result.value as LocalFileInfo?

        if (localFileInfo == null) {
            return
        }

        // A file that fails validation is also dropped without notifying the callback.
        if (FileInfoValidator.isValid(localFileInfo)) {
            MNCallback.safeInvoke(callback, localFileInfo)
        }
    }

    private fun consumePriceClick(t: Any) {
        val priceModel = t as PriceModel
        callback.accept(priceModel)
    }
}
