/*
 * Handles an archive-conversation result by mode. SUCCESS and IGNORE_FAILURE both run the action
 * directly. Any other mode, FAILURE included, logs the error message as a warning and then passes
 * the action to MNCallback.safeInvoke.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

class ArchiveConversationConsumer(
    val action: MNAction,
    val mode: Int
) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(o: Any) {
        when (mode) {
            SUCCESS, IGNORE_FAILURE -> {
                action.run()
            }
            else -> {
                val error: Throwable = o as CommandError
                Timber.w(String.format("Failed to archive conversation: %s", error.message))
                MNCallback.safeInvoke(action)
            }
        }
    }

    companion object {
        /**
         * These values differ from some other consumers: here IGNORE_FAILURE is 1 and FAILURE is
         * 2.
         */
        const val SUCCESS = 0
        const val FAILURE = 2
        const val IGNORE_FAILURE = 1
    }
}
