/*
 * Handles a failed member or post lookup for a deep link by casting the value to CommandError,
 * logging its message and passing the error to context.signalError. caseId 0 logs the member
 * message and any other value logs the comment-post message. The action taken is otherwise
 * identical, and accept forwards both cases to ConsumerBridge alike.
 */
package app.dispatch

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

public class DeepLinkFetchConsumer(
    @JvmField val context: DeepLinkContext,
    @JvmField val caseId: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (caseId) {
            0 -> {
                value as CommandError
                Timber.e("Could not fetch member: %s", value.message)
                context.signalError(value)
            }
            else -> {
                value as CommandError
                Timber.e("Could not open post for comment: %s", value.message)
                context.signalError(value)
            }
        }
    }

    override fun accept(value: Any?) {
        when (caseId) {
            0 ->ConsumerBridge.forwardAcceptThrows(this,value)
            else -> ConsumerBridge.forwardAcceptThrows(this,value)
        }
    }
}
