/*
 * Runs after the child comments of a thread have loaded. It clears the busy mark that the reply
 * handler set, redraws the whole list and scrolls to the thread's last comment.
 */
package app.feed.callbacks

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.screens.PostDetailFragment
import java.io.Serializable

/**
 * Marks the comment component idle, refreshes the adapter and scrolls to the last comment of the thread.
 */
class CommentRefreshAction(
    @JvmField val component: CommentComponent,
    @JvmField val adapter: PostDetailFragment.PostDetailAdapter,
    @JvmField val fragment: PostDetailFragment,
    @JvmField val comment: CommentModel
) : MNAction, Serializable {

    /**
     * Clearing the busy mark lets a later tap on the reply icon load the thread again.
     */
    override fun runThrows() {
        (component.model as CommentModel).markIdle()

        adapter.notifyDataSetChanged()

        // The index is looked up after the adapter refresh, using the id of the thread's parent
        // comment.
        val lastIndex = fragment.postDetail.findLastCommentIndex(comment.comment.id)

        fragment.scrollToPosition(lastIndex)
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }
}
