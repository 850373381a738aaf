/*
 * Archives the conversation against the current fragment and passes an ArchiveResultAction built
 * from the same flag and conversation; run only hands the action to ActionDispatcher.
 */
package app.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.data.Conversation
import app.dispatch4.ActionDispatcher
import java.io.Serializable

class ArchiveConversationAction(
    val conversation: Conversation,
    val archived: Boolean
) : MNAction, Serializable {

    override fun runThrows() {
        val fragment = FragmentNavigator.getCurrentFragment()
        conversation.archive(fragment, ArchiveResultAction(archived, conversation))
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }
}
