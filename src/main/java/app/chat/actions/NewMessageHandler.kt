/*
 * Applies a realtime chat message to its conversation: the message is added, the conversation data
 * is updated from it, a chat toast is requested if the main fragment is showing, then the
 * new-message and data-updated handlers fire in that order.
 */
package app.chat.actions

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.chat.data.Conversation

class NewMessageHandler(private val conversation: Conversation?,
                        private val data: ChatMessageData?) : () -> Unit {

    override fun invoke() {
        conversation!!.addMessage(data!!, true)
        conversation.data!!.updateFromRealtime(data)
        if (FragmentNavigator.isMainFragmentShowing()) {
            FragmentNavigator.getMainFragment()?.handleShowChatToast(conversation)
        }
        MNCallback.safeInvoke(conversation.onNewMessageEventHandler)
        MNCallback.safeInvoke(conversation.onDataUpdatedHandler)
    }
}
