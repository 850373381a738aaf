/*
 * Turns a failure passed to a command's error callback into a CommandError and hands it, with the
 * handler, the command and both callbacks, to CommandExecutor.failedToLoad. HTTP failures are
 * mapped by status code. A NoContentException becomes a success carrying an empty object. Other
 * I/O failures become a network error, and anything else is recorded in Crashlytics and becomes a
 * retrofit error.
 */
package app.consumers

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.mb.R
import java.io.IOException
import java.io.Serializable
import retrofit2.HttpException
import timber.log.Timber

class CommandErrorConsumer(
    private val handler: SubscriptionHandler,
    private val command: Command<*>,
    onSuccess: MNConsumer<*>,
    onError: MNConsumer<*>
) : MNConsumer<Any?>, Serializable {
    /**
     * The wildcard callbacks are cast once so they can accept any value; because the cast is
     * unchecked, a wrong type only shows up when the callback uses its argument.
     */
    @Suppress("UNCHECKED_CAST") private val onSuccess = onSuccess as MNConsumer<Any?>
    @Suppress("UNCHECKED_CAST") private val onError = onError as MNConsumer<Any?>
    override fun acceptThrows(arg: Any?) {
        // arg must be a Throwable; any other value throws ClassCastException here.
        val throwable = arg as Throwable

        val commandError = when (throwable) {
            is HttpException -> {
                Timber.d("Caught HTTP Exception: ${throwable.message}")
                // response() can be null, in which case errorCode is null and falls through to the
                // else branch as fromResponse(99, null).
                val errorResponse = throwable.response()
                Timber.d("Translating HTTP Error Response (HTTP ${errorResponse?.code()}): ${errorResponse?.message()}")
                val errorCode = errorResponse?.code()
                // Map the HTTP status code to the matching command error
                when (errorCode) {
                    400 -> CommandError.fromResponse(2, errorResponse)
                    401 -> CommandError.fromResponse(1, errorResponse)
                    402 -> CommandError.fromResponse(18, errorResponse)
                    // The !! cannot fail here, since errorCode can only equal 404 when
                    // errorResponse is non-null. This case, 406, 500 and the 5xx group take their
                    // message from a string resource rather than from the response.
                    404 -> CommandError(errorResponse!!.code(), 3, TechDebt.resolveString(R.string.error_item_deleted))
                    406 -> CommandError(errorResponse!!.code(), 4, TechDebt.resolveString(R.string.error_account_disabled))
                    422 -> CommandError.fromResponse(3, errorResponse)
                    423 -> CommandError.fromResponse(14, errorResponse)
                    426 -> CommandError.fromResponse(0, errorResponse)
                    500 -> CommandError(errorResponse!!.code(), 3, TechDebt.resolveString(R.string.error_server))
                    // 509 is not listed, so a 509 response goes to the else branch with 99.
                    501, 502, 503, 504, 505, 506, 507, 508, 510, 511 ->
                        CommandError(errorResponse!!.code(), 3, TechDebt.resolveString(R.string.error_try_again_later))
                    599 -> CommandError.networkError()
                    else -> CommandError.fromResponse(99, errorResponse)
                }
            }
            is CommandExecutor.NoContentException -> {
                Timber.d("Caught No Content Exception. Converting to Empty Success Response.")
                // Calls the success callback directly and returns null, so failedToLoad is skipped
                // for this case.
                onSuccess.accept(Any())
                null
            }
            is IOException -> {
                Timber.d("Caught I/O Exception: ${throwable.message}")
                CommandError.networkError()
            }
            else -> {
                Timber.d("Caught Unknown Exception: ${throwable.message}")
                FirebaseCrashlytics.getInstance().recordException(throwable)
                CommandError.retrofitError()
            }
        }

        commandError?.let { CommandExecutor.failedToLoad(it, handler, command, onSuccess, onError) }
    }
}
