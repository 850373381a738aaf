/*
 * Handles a chat-removed event: the message with the event's id is removed from the conversation,
 * then its removed-message and data-updated handlers fire, in that order.
 */
package app.chat.actions

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.features.chat.data.Conversation

class ChatRemovedHandler(private val conversation: Conversation?,
                         private val removedData: ChatRemovedData?) : () -> Unit {
    override fun invoke() {
        conversation!!.removeMessage(removedData!!.id)
        MNCallback.safeInvoke(conversation.onRemovedMessageEventHandler)
        MNCallback.safeInvoke(conversation.onDataUpdatedHandler)
    }
}
