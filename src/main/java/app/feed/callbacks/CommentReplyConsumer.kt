/*
 * Decides what a tap on a comment's reply icon does. A parent comment with at least one reply
 * toggles its thread: if any thread items are visible they collapse at once, otherwise the
 * children are fetched and CommentRefreshAction later redraws the list and scrolls. Any other
 * comment opens a reply to itself. The captured component's busy flag stops a second load from
 * starting while one is in flight.
 */
package app.feed.callbacks

import app.conference.ConfHelper
import app.consumers4.DispatchConsumer
import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.screens.PostDetailFragment
import timber.log.Timber
import java.io.Serializable

/**
 * Handles a click on a comment's reply icon: collapses or loads the thread of a parent comment
 * with replies, otherwise starts a reply to the comment.
 */
class CommentReplyConsumer(
    @JvmField val comment: CommentModel,
    @JvmField val fragment: PostDetailFragment,
    @JvmField val adapter: PostDetailFragment.PostDetailAdapter,
    @JvmField val component: CommentComponent
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(arg: Any?) {
        val commentModel = arg as CommentModel
        Timber.d(
            ConfHelper.newBuilder("Comment [")
                .append(comment.comment.id)
                .append("] Reply Icon Clicked").toString()
        )

        if (comment.comment.isParent && comment.comment.replyCount > 0) {
            val visible = fragment.postDetail.getVisibleThreadItems(comment.comment.id)
            // For example, a parent with 4 replies and 2 visible thread items collapses, while one
            // with 0 visible items and an idle model starts a load.
            if (visible > 0) {
                fragment.postDetail.collapseThread(comment.comment.id)
                adapter.notifyDataSetChanged()
            } else if (!component.model.isBusy) {
                // The model is marked busy before the request, and CommentRefreshAction clears the
                // mark on success.
                component.model.markBusy()
                val onSuccess = CommentRefreshAction(component, adapter, fragment, comment)
                val onError = DispatchConsumer(component, 7)
                fragment.postDetail.fetchChildComments(
                    fragment,
                    comment.comment.id,
                    onSuccess,
                    onError
                )
            }
        } else {
            fragment.startReplyToComment(comment.comment)
        }
    }

    override fun accept(arg: Any?) {
        ConsumerBridge.dispatch(this, arg)
    }
}
