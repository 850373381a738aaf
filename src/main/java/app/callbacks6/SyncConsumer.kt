/*
 * Serializable MNConsumer that reacts to user sync, GIF fetch and search outcomes by mode, then
 * reports to one wrapped callback. Most modes log or forward the value as is, but modes 0 and 1
 * replace it with a fresh result or error.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.ui.components.LegacyButtonComponent
import timber.log.Timber
import java.io.Serializable
import com.syrino.android.app.managers.AppConfig

class SyncConsumer(
    callback: MNConsumer<*>,
    val mode: Int,
) : MNConsumer<Any>, Serializable {
    @Suppress("UNCHECKED_CAST") val callback = callback as MNConsumer<Any>
    override fun acceptThrows(value: Any) {
        when (mode) {
            0 -> {
                val data = (value as UserData)
                Timber.d("Successfully Synchronized User")
                // The current user is replaced before the callback is invoked, so the callback
                // sees the updated session; it receives AppSessionResult.success(), not the user
                // data.
                AppSession.currentUser = User.from(data)
                MNCallback.safeInvoke(callback, AppSessionResult.success())
            }

            1 -> {
                val e = (value as Exception)
                Timber.e(e)
                // On failure the stored device token is cleared, and the callback gets a generic
                // CommandError built with code 2 instead of the exception.
                AppConfig.setDeviceToken(null)
                callback.accept(CommandError.genericError(2))
            }

            2 -> Gifs.handleFetchSuccess(callback, value as TenorGifData)
            3 -> {
                val error = value as CommandError
                Timber.e("Targeted comment thread fetch failure: ${error.message}")
                MNCallback.safeInvoke(callback, error)
            }

            4 -> {
                val error = value as CommandError
                Timber.e("Network Search Failed: %s", error.message)
                MNCallback.safeInvoke(callback, error)
            }

            5 -> {
                val model = value as LegacyButtonComponent
                MNCallback.safeInvoke(callback, model)
            }

            else -> {
                // Mode 6 and any other unlisted mode forward the error unchanged, without logging
                // it.
                val errorData = value as CommandError
                callback.accept(errorData)
            }
        }
    }
}
