/*
 * Forwards the value from one response to a wrapped consumer, with the integer kind choosing how
 * the value is cast and what is passed on. Kinds 0, 1 and 4 read the value as a CommandError;
 * kinds 2 and 3 and every other kind read it as a ListData.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import java.io.Serializable
import timber.log.Timber

class CallbackConsumer3(
    callback: MNConsumer<*>,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * The wrapped consumer's type is erased to Any? so branches can pass a Boolean, an error, a
     * ListData or its items; the cast is unchecked, so a mismatch shows up in the receiver rather
     * than here.
     */
    @Suppress("UNCHECKED_CAST") val callback = callback as MNConsumer<Any?>
    /**
     * A value of the wrong type for the kind throws ClassCastException at the cast, before the
     * callback is reached.
     */
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val commandError: CommandError = value as CommandError

                Timber.w("Critical error occurred when checking user membership status.")
                // The callback is answered with false before App.beginTerminalFailure receives the
                // error's text.
                callback.accept(false)
                App.beginTerminalFailure(commandError.toString())
            }
            2 -> {
                val productListData: ListData<*> = value as ListData<*>

                callback.accept(productListData)
            }
            3 -> {
                val response: ListData<*> = value as ListData<*>
                
                // Only the items reach the callback, whereas kind 2 and the default branch pass
                // the whole ListData.
                callback.accept(response.items)
            }
            4 -> {
                val error: CommandError = value as CommandError
                
                callback.accept(error)
            }
            1 -> {
                val commandError: CommandError = value as CommandError
                
                Timber.w("Failed to fetch the user for activation: ${commandError.message}")
                // The error itself is only logged; the callback instead gets an invalid-session
                // result through MNCallback.safeInvoke.
                MNCallback.safeInvoke(callback, AppSessionResult.invalidSession())
            }
            else -> {
                val responseData: ListData<*> = value as ListData<*>
                
                callback.accept(responseData)
            }
        }
    }
}
