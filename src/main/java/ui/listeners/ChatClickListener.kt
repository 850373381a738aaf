package ui.listeners

import android.view.View
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.ConversationMemberFragment

/**
 * Opens a chat: [kind] 2 the private chat with the member in [target]; any other kind the chat
 * members screen for the channel id in [target].
 */
class ChatClickListener(val target: Any, val kind: Int) : View.OnClickListener
{
    override fun onClick(view: View?)
    {
        when (kind)
        {
            2 -> Conversations.openPairConversation(target as PersonThinData)
            else -> ConversationMemberFragment.create(target as String).show()
        }
    }
}
