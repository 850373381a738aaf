/*
 * Sends a chat message body when invoked with a success action and an error consumer, both passed
 * as Any and cast on use. A new single-user or group conversation goes through
 * sendFirstPairMessage after an analytics event; any other conversation is sent by its id through
 * sendMessage. Each path wraps the conversation and success action in a different consumer, built
 * with codes 2 and 3.
 */
package app.chat.actions

import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.presenters.utils.SubscriptionHandler

import java.io.Serializable

import app.callbacks6.RoutedPairConsumer
import actions.CallbackConsumer

class SendMessageConsumer(private val conversation: Conversation,
                          private val handler: SubscriptionHandler,
                          private val chatBody: ChatMessageBody) : MNBiConsumer<Any, Any>, Serializable {

    override fun accept(onComplete: Any, onError: Any) {
        val onSuccessCallback = onComplete as MNAction
        val onErrorCallback = onError as MNConsumer<Any?>
        conversation.apply {
            // A new conversation that is neither single-user nor group still takes the sendMessage
            // path with its id.
            if ((isSingleUser() || isGroupChat()) && conversation.isNew()) {
                Analytics.sendGAEvent("user_content_interaction", "create_message", null)
                NetworkPresenter
                        .sendFirstPairMessage(
                                handler,
                                chatBody,
                                CallbackConsumer(conversation, onSuccessCallback, 2),
                                onErrorCallback)
            } else {
                NetworkPresenter
                        .sendMessage(
                                handler,
                                conversation.id,
                                chatBody,
                                RoutedPairConsumer(conversation, onSuccessCallback, 3),
                                onErrorCallback)
            }
        }
    }
}
