/*
 * Blocks a member when invoked, ignoring the input value. It first removes the conversation with
 * that member, then marks the member as blacklisted on the current user, and finally runs the
 * action.
 */
package app.consumers

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations
import java.io.Serializable

class BlockMemberConsumer(
    val memberId: Long,
    val action: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        val memberId = memberId
        val action = action
        Conversations.removeConversationWithMember(memberId)
        User.current().toggleMemberBlacklist(memberId, true)
        action.run()
    }

    override fun accept(o: Any?) {
        ConsumerBridge.dispatch(this, o)
    }
}
