/*
 * Archives one conversation over the network when the action runs. run hands the action to
 * ActionDispatcher, and runThrows does the work: it wraps onSelectionTapped in an ActionDispatch
 * for success and shows an error dialog on failure.
 */
package app.feed.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import app.dispatch.ActionDispatch
import app.callbacks6.DispatchConsumer
import java.io.Serializable

class ArchiveConversationAction : MNAction, Serializable {

    val conversationId: Long
    val onSelectionTapped: MNConsumer<Any?>
    constructor(conversationId: Long, onSelectionTapped: MNConsumer<Any?>) {
        this.conversationId = conversationId
        this.onSelectionTapped = onSelectionTapped
    }

    override fun runThrows() {
        val conversationId = conversationId
        val onSelectionTapped = onSelectionTapped
        // This is read when the action fires, not when it is built, so the request is tied to
        // whichever fragment is current at that moment.
        val currentFragment = FragmentNavigator.getCurrentFragment()
        NetworkPresenter.archiveConversation(
            currentFragment,
            conversationId,
            ActionDispatch(onSelectionTapped, 13),
            DispatchConsumer.showErrorDialog
        )
    }

    override fun run() {
        app.dispatch4.ActionDispatcher.dispatch(this)
    }
}
