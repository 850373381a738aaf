/*
 * Mutes a conversation in the current fragment. run passes the action to ActionDispatcher, and
 * runThrows holds the work itself.
 */
package app.actions

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.data.Conversation
import java.io.Serializable

class MuteConversationAction(
    private val mute: Boolean,
    private val conversation: Conversation
) : MNAction, Serializable {

    override fun run() {
        ActionDispatcher.dispatch(this)
    }

    override fun runThrows() {
        // When mute is false, runThrows does nothing, so this action never unmutes.
        if (mute) {
            conversation.mute(FragmentNavigator.getCurrentFragment())
        }
    }
}
