package app.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.data.Conversation
import app.dispatch4.ActionDispatcher
import java.io.Serializable

/**
 * Runs once an archive request is over. The flag is the one the archive button was built with:
 * when it reads mute and archive, the archived conversation is also muted.
 */
class ArchiveResultAction(
    val mute: Boolean,
    val conversation: Conversation
) : MNAction, Serializable {

    override fun runThrows() {
        if (mute) {
            conversation.mute(FragmentNavigator.getCurrentFragment())
        }
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }
}
