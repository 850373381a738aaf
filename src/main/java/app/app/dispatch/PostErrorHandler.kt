/*
 * Reports a failure to open a post to the deep-link context as an error, and mode 0 also logs the
 * message at error level.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError

import java.io.Serializable

import timber.log.Timber

// Mode 0 logs the failure before signalling it; any other mode only signals it.
class PostErrorHandler(val context: DeepLinkContext, val mode: Int) : MNConsumer<CommandError>, Serializable
{
    override fun acceptThrows(e: CommandError)
    {
        // Every mode ends in signalError; mode 1, for example, differs from mode 0 only by
        // skipping the log line.
        when (mode)
        {
            0 ->
            {
                Timber.e("Could not open post: %s", e.message)
                context.signalError(e)
            }
            else -> context.signalError(e)
        }
    }
}
